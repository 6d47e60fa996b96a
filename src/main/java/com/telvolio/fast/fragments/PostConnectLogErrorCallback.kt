package com.telvolio.fast.fragments

import android.util.Log
import com.telvolio.fast.base.NetRequestState

/**
 * Error callback of postConnectLog; logs the error.
 */
internal object PostConnectLogErrorCallback : (NetRequestState.ErrorData) -> Unit {
    override fun invoke(msg: NetRequestState.ErrorData) {
        // Logs at debug level; the error's string form follows the "error--->" prefix.
        Log.d("postConnectLog", "error--->" + msg)
    }
}
