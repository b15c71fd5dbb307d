// Stand-in for the commons library's LogUtils: a small working replacement written from this app's calls.
package com.commonslibrary.commons.utils;

import android.util.Log;

import com.commonslibrary.commons.config.SystemConfig;

/**
 * Logcat under one tag. Errors are always logged; info only when SystemConfig's debug flag is set.
 */
public class LogUtils {
    private static final String TAG = "commons";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        if (SystemConfig.isDebug()) Log.i(TAG, String.valueOf(message));
    }
}
