package com.google.android.gms.ads.formats;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.ads.auu;
import com.google.android.gms.internal.ads.mk;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Holds a native ad for one container view. The view is held only weakly, so the holder never
 * keeps a detached view alive.
 */
public final class f {

    public static WeakHashMap<View, f> a = new WeakHashMap();

    private auu b;

    private WeakReference<View> c;

    public f(View containerView) {
        this.c = new WeakReference<>(containerView);
    }

    private final void a(com.google.android.gms.a.a_2 nativeAdWrapper) {
        View view;
        if (this.c != null) {
            view = this.c.get();
        } else {
            view = null;
        }
        if (view == null) {
            mk.e("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
            return;
        }
        // Only the first holder registered for a view is kept; a later holder for the same view
        // does not replace it.
        if (!a.containsKey(view)) {
            a.put(view, this);
        }
        // With no delegate, the ad is dropped silently. A remote failure is logged and not
        // rethrown.
        if (this.b != null) {
            try {
                this.b.a(nativeAdWrapper);
            } catch (RemoteException e) {
                mk.b("Unable to call setNativeAd on delegate", e);
            }
        }
    }

    public final void a(c nativeAd) {
        a((com.google.android.gms.a.a_2) nativeAd.a());
    }

    public final void a(j nativeAd) {
        a((com.google.android.gms.a.a_2) nativeAd.k());
    }
}
