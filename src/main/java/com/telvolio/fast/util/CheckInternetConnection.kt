package com.telvolio.fast.util

import android.content.Context
import android.net.ConnectivityManager

class CheckInternetConnection {

    /**
     * True when the device has a connected network.
     */
    fun netCheck(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no network, which reads as false.
        return cm.activeNetworkInfo?.isConnected == true
    }
}
