package com.telvolio.fast.fragments

import android.util.Log

/**
 * Success callback of postConnectLog; logs the returned data.
 */
internal object PostConnectLogDataCallback : (Any) -> Unit {
    override fun invoke(data: Any) {
        // Logs at debug level, using the data's string form.
        Log.d("postConnectLog", "$data")
    }
}
