/*
 * Reports the current connection from the active NetworkInfo. Every check goes through
 * getConnected, so a network that exists but is not connected counts as offline.
 */
package com.obdera.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkInfo getConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // null when there is no connectivity service, no active network, or the network is not yet
        // connected.
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getConnected(context) != null;
    }

    public static boolean isConnected(Context context) {
        // Same result as isNetworkAvailable.
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getConnected(context);
        // Only TYPE_WIFI counts; ethernet and other types give false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = getConnected(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** A mobile connection through a WAP access point (cmwap, uniwap ...). */
    public static boolean isWapNetwork(Context context) {
        NetworkInfo info = getConnected(context);
        // On mobile, the extra info is the APN name. For example, "cmwap" contains "wap" and
        // counts, while "cmnet" does not.
        String apn = info == null ? null : info.getExtraInfo();
        // isMobileNetwork queries again, so this reads the network state twice.
        return isMobileNetwork(context) && apn != null && apn.toLowerCase().contains("wap");
    }

    /** Type name of the connection (e.g. "WIFI", "MOBILE"), "" when offline. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getConnected(context);
        return info == null ? "" : info.getTypeName();
    }
}
