/*
 * Wraps a Context so callers can query ConnectivityManager with no arguments; the context is kept
 * for as long as this object lives.
 */
package com.rk.drivinglicense.drivinglicense;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Online means Wi-Fi or mobile data reports connected, as BaseActivity.isInternetConnected decides.
 */
public class ConnectionDetector {
    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A null NetworkInfo, as on a device without that network type, counts as not connected;
        // either network being connected is enough.
        return (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());
    }
}
