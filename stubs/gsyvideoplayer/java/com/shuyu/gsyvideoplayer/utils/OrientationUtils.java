package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's OrientationUtils: turns the activity to landscape and back. It
 * follows no sensor.
 */
public class OrientationUtils {
    private final Activity mActivity;
    private int mIsLand;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        mActivity = activity;
    }

    /**
     * The stand-in follows no sensor, so there is nothing to switch on or off.
     */
    public void setEnable(boolean enable) {
    }

    /**
     * 1 while the stand-in holds the activity in landscape, else 0.
     */
    public int getIsLand() {
        return mIsLand;
    }

    public void resolveByClick() {
        mIsLand = 1;
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void backToProtVideo() {
        if (mIsLand > 0) {
            mIsLand = 0;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void releaseListener() {
    }
}
