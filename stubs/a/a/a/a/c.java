package a.a.a.a;

import android.content.Context;

/**
 * Stand-in for Fabric (not served), under the name MyApplication calls: a(context, kits) starts
 * the crash-report kits; here nothing is reported anywhere.
 */
public class c {
    public static void a(Context context, Object... kits) {
    }
}
