/*
 * Handles a connect attempt that has timed out. After waiting t ms on the IO dispatcher, it may
 * log a failure. It then either gives up and resets once there are three reconnects, or
 * disconnects and calls the toggle again.
 */
package com.telvolio.fast.fragments

import com.telvolio.fast.activites.MainFragActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun HomeIcsFragment.runConnectTimeOut(isSendLog:Boolean,t:Long,) {

    withContext(Dispatchers.IO) {
        delay(t)
    }

    if (isSendLog || vpnReconnectCount >= 2) {
        // sendFailCount holds the last reconnect count already reported, so each count logs at
        // most one failure.
        if (sendFailCount != vpnReconnectCount) {
            sendFailCount = vpnReconnectCount
            if (vpnReconnectCount == 3) {
                resetConnectView()
                postConnectLog(1, "failed")
            } else {
                postConnectLog(1, "failed")
            }
        }
    }

    if (vpnReconnectCount >= 3) {
        disconnectVPN()
        vpnReconnectCount = 0
        sendFailCount = 0
        resetConnectView()
        if (!isShowPopupView) {
            showTimeOutView()
        }

        activity?.run {
            if (this is MainFragActivity) {
                sendLog4Debug("timeout_connect", isSend = true)
            }
        }

    } else {
        // Below three reconnects, it disconnects, waits 50 ms on IO, then calls
        // toggleSwitchPressed on the main thread.
        disconnectVPN()
        withContext(Dispatchers.IO) {
            delay(50)
            hackyAppRestrictions(true, isSendLog)
        }

        withContext(Dispatchers.Main) {
            toggleSwitchPressed()
        }
    }
}
