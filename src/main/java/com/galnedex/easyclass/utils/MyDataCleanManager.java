/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize adds
 * the recursive sizes of both and formats the byte total with one decimal and a unit.
 * clearAllCache deletes what both directories hold but leaves the two directories in place. A null
 * external cache directory counts as empty in both paths.
 */
package com.galnedex.easyclass.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: its cache dir and its external cache dir.
 */
public class MyDataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Depth-first: each subdirectory is emptied before its own delete, because File.delete removes
     * only empty directories. The result of delete is ignored, so a file that cannot be removed
     * stays and the walk goes on.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * A null or missing file counts as 0 bytes, and a directory whose listFiles returns null adds
     * nothing.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * For example 0 bytes gives "0K", 12595 bytes "12.3KB" and 1572864 bytes "1.5MB".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        // Each pass divides by 1024 and moves up one unit. For example, 2097152 bytes gives 2048
        // KB, then one pass gives 2.0MB. The loop stops at TB, so larger sizes print as more than
        // 1024TB.
        while (kiloByte >= 1024 && unit < units.length - 1) {
            kiloByte /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", kiloByte, units[unit]);
    }
}
