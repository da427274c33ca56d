package com.galnedex.easyclass.utils;

import android.util.Log;

public class Utils {
    /**
     * The upgrade dialog's width and height in pixels.
     */
    public static final int DialogW2 = 600;
    public static final int DialogH2 = 400;

    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }
}
