package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (not served): with(context, kits) starts the crash-report kits; here nothing
 * is reported anywhere.
 */
public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
