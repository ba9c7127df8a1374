package com.google.android.gms.ads.formats;

/**
 * Stand-in for a Google Mobile Ads native ad (not served); a() gives its object wrapper.
 */
public abstract class c {
    public abstract Object a();
}
