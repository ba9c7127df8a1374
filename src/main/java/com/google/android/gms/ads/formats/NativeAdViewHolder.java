/*
 * Links a container view to a native ad. The public overloads pass the ad's object wrapper to a
 * private setNativeAd, which registers this holder in a static map keyed by the view and forwards
 * the wrapper to a delegate when one is set.
 */
package com.google.android.gms.ads.formats;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.AdsLogger;
import com.google.android.gms.internal.ads.NativeAdViewHolderDelegate;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class NativeAdViewHolder {

    /**
     * Weak keys let a collected view drop out of the map, and the containsKey check keeps the
     * first holder registered for a view.
     */
    public static WeakHashMap<View, NativeAdViewHolder> holders = new WeakHashMap();

    private NativeAdViewHolderDelegate delegate;

    private WeakReference<View> containerView;

    public NativeAdViewHolder(View containerView) {
        this.containerView = new WeakReference<>(containerView);
    }

    private final void setNativeAd(IObjectWrapper nativeAdWrapper) {
        View view;
        if (this.containerView != null) {
            view = this.containerView.get();
        } else {
            view = null;
        }
        // A cleared reference ends the call before the map or the delegate is touched.
        if (view == null) {
            AdsLogger.warn("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
            return;
        }
        if (!holders.containsKey(view)) {
            holders.put(view, this);
        }
        if (this.delegate != null) {
            try {
                this.delegate.setNativeAd(nativeAdWrapper);
            } catch (RemoteException e) {
                AdsLogger.error("Unable to call setNativeAd on delegate", e);
            }
        }
    }

    public final void setNativeAd(NativeAd nativeAd) {
        setNativeAd((IObjectWrapper) nativeAd.getObjectWrapper());
    }

    public final void setNativeAd(UnifiedNativeAd nativeAd) {
        setNativeAd((IObjectWrapper) nativeAd.getObjectWrapper());
    }
}
