/*
 * Small helpers: a connectivity check, a short toast placed near the bottom, and the Wi-Fi network
 * name read from the active connection's extra info.
 */
package com.tellaza.aiot.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class Util {

    /**
     * 网络是否连接
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // True for any connected network type, Wi-Fi or mobile.
        return info != null && info.isConnected();
    }

    public static void showToastBottom(String message) {
        // Uses the application context from the utilcode library's Utils, so callers need no
        // activity.
        showToastBottom(Utils.getApp(), message);
    }

    /**
     * A short toast near the bottom of the screen.
     */
    public static void showToastBottom(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // The y offset is in pixels, placing the toast 200 pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
        toast.show();
    }

    /**
     * The Wi-Fi network's name as the active connection reports it, without quotes; "" when there
     * is none.
     */
    public static String getCurrentWifiSSID(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // An empty string covers four cases: no manager, no active network, a non-Wi-Fi network,
        // or missing extra info.
        if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI || info.getExtraInfo() == null) {
            return "";
        }
        // Removes the quotes the system puts around names, e.g. "\"Home\"" becomes Home.
        return info.getExtraInfo().replace("\"", "");
    }
}
