package com.google.android.gms.ads.formats;

/**
 * Stand-in for a Google Mobile Ads unified native ad (not served).
 */
public abstract class UnifiedNativeAd {
    public abstract Object getObjectWrapper();
}
