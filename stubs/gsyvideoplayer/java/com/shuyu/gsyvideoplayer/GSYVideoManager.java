package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager (no build for android.support is served): it only
 * knows which player is in window fullscreen.
 */
public class GSYVideoManager {
    private static StandardGSYVideoPlayer sFullscreenPlayer;

    public static void setFullscreenPlayer(StandardGSYVideoPlayer player) {
        sFullscreenPlayer = player;
    }

    /**
     * Leaves the window fullscreen of a player shown in context; answers whether there was one.
     */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer player = sFullscreenPlayer;
        if (player == null || player.getContext() != context) {
            return false;
        }
        sFullscreenPlayer = null;
        player.quitWindowFullscreen();
        return true;
    }
}
