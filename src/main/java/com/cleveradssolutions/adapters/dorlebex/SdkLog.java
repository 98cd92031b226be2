package com.cleveradssolutions.adapters.dorlebex;

import android.util.Log;

/**
 * The SDK's logger on android.util.Log.
 */
public final class SdkLog {

    private static final String TAG = "DorlebexSDK";

    /**
     * Logs a debug message.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Logs an error message.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Logs a debug message under the SDK's tag.
     */
    public static void d(String msg) {
        d(TAG, msg);
    }
}
