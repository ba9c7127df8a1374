package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.a.a_2;

/**
 * Stand-in for Google Mobile Ads' native-ad view delegate (not served).
 */
public interface auu {
    void a(a_2 nativeAd) throws RemoteException;
}
