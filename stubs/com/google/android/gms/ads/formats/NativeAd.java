package com.google.android.gms.ads.formats;

/**
 * Stand-in for a Google Mobile Ads native ad (not served).
 */
public abstract class NativeAd {
    public abstract Object getObjectWrapper();
}
