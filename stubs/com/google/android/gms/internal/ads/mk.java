package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' logger (not served): e warns, b reports an error.
 */
public final class mk {
    private static final String TAG = "Ads";

    public static void e(String message) {
        Log.w(TAG, message);
    }

    public static void b(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
