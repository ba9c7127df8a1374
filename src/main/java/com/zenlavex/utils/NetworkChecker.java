/*
 * Reports whether the device has a connected active network of Wi-Fi or mobile type.
 */
package com.zenlavex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    private final Context context;

    public NetworkChecker(Context activity) {
        this.context = activity;
    }

    public boolean isOnline() {
        ConnectivityManager conMgr = null;
        NetworkInfo netInfo = null;
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr != null)
            netInfo = conMgr.getActiveNetworkInfo();

        // True only for a connected Wi-Fi or mobile network; any other connected type, such as
        // Ethernet, or no active network at all, yields false.
        if (netInfo != null && netInfo.isConnected()) {
            // internet available
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }

            if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }

        }

        return false;
    }
}
