package com.google.android.gms.a;

/**
 * Stand-in for Google Mobile Ads' object wrapper (not served), under the name formats/f.java uses.
 */
public interface a_2 {
}
