package com.dornebex.util;

import android.util.Log;

public class SHLog {
    private static final String TAG = "SHLog";

    public static void i(String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
