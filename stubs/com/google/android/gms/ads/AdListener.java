package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener (not served), under the names the app calls: a() when
 * an ad has loaded, c() when it is closed. The stand-in ads only ever report a failed load.
 */
public abstract class AdListener {
    public void a() {
    }

    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
