package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener (not served). The stand-in ads only ever report a
 * failed load.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
