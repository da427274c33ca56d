package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's callback adapter: every event does nothing until overridden.
 * objects are the video's title and the player.
 */
public class GSYSampleCallBack {
    public void onPrepared(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }

    public void onClickStartIcon(String url, Object... objects) {
    }
}
