/*
 * Reports network connectivity from the system ConnectivityManager's active network.
 */
package com.syretro.taxim.client.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has an active, connected network.
 */
public class ConnexionInternet {

    public static boolean isConnectedInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, which yields false instead of a dereference.
        return networkInfo != null && networkInfo.isConnected();
    }
}
