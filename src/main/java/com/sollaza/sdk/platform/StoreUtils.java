/*
 * Reads and writes strings, ints and longs in the app-private SharedPreferences file
 * "sollaza_sdk", opening it from the given Context on each call. Writes use apply(), so they reach
 * memory at once and disk later. A missing string reads as null and a missing number as the
 * caller's default.
 */
package com.sollaza.sdk.platform;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储, over one SharedPreferences file.
 */
public class StoreUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sollaza_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
