/*
 * Writes error-level messages to the Android log under one fixed tag.
 */
package com.sollaza.sdk.platform;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void log_E(String msg) {
        Log.e(TAG, msg);
    }
}
