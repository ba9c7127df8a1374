package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' logger (not served).
 */
public final class AdsLogger {
    private static final String TAG = "Ads";

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
