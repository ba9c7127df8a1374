package com.google.android.gms.ads.formats;

/**
 * Stand-in for a Google Mobile Ads unified native ad (not served); k() gives its object wrapper.
 */
public abstract class j {
    public abstract Object k();
}
