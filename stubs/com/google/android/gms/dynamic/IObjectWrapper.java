package com.google.android.gms.dynamic;

/**
 * Stand-in for Google Mobile Ads' object wrapper (not served).
 */
public interface IObjectWrapper {
}
