package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for Google Mobile Ads' native-ad view delegate (not served).
 */
public interface NativeAdViewHolderDelegate {
    void setNativeAd(IObjectWrapper nativeAd) throws RemoteException;
}
