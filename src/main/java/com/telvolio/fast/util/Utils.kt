/*
 * Stateless helpers for random numbers, VPN detection, the network country, a coroutine countdown,
 * the store page and date text; only countDownCoroutine needs a scope that outlives the call.
 */
package com.telvolio.fast.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.TelephonyManager
import com.telvolio.fast.base.BaseApp
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object Utils {

    /**
     * Random integer in [min, max].
     */
    fun rand(min: Int, max: Int): Int {
        // nextInt needs a positive bound, so max must be at least min; rand(3, 5) draws
        // nextInt(3), which is 0..2, and adds 3.
        return Random().nextInt(max - min + 1) + min
    }

    /**
     * True when a VPN interface (tun / ppp) is up.
     */
    fun isVpnUsed(): Boolean {
        try {
            val niList = NetworkInterface.getNetworkInterfaces() ?: return false
            for (intf in Collections.list(niList)) {
                // An interface that is down or has no address does not count as an active VPN.
                if (!intf.isUp || intf.interfaceAddresses.size == 0) continue
                if (intf.name.startsWith("tun") || intf.name.startsWith("ppp")) return true
            }
        } catch (e: Exception) {
            // Any failure while listing interfaces ends in false below.
            e.printStackTrace()
        }
        return false
    }

    /**
     * Network country ISO code of the SIM's network, "" when unknown.
     */
    fun getNci(): String {
        val tm = BaseApp.appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return tm?.networkCountryIso ?: ""
    }

    /**
     * Counts down from total seconds: onTick(remaining) each second, onTimeOut() on reaching 0,
     * onFinish(remaining) when the job is cancelled before that.
     */
    fun countDownCoroutine(
        total: Int,
        lifecycleScope: CoroutineScope,
        onTick: (Int) -> Unit,
        onFinish: (Int) -> Unit,
        onTimeOut: () -> Unit
    ): Job {
        return lifecycleScope.launch {
            var time = total
            try {
                // With total 3, onTick gets 3, 2 and 1, and onTimeOut runs after about 3 s; a
                // total of 0 or less skips the loop and times out at once.
                while (time > 0) {
                    onTick(time)
                    delay(1000)
                    time--
                }
            } catch (e: CancellationException) {
                // time is decremented only after each delay, so cancelling during the first delay
                // reports total; rethrowing keeps the job cancelled and skips onTimeOut.
                onFinish(time)
                throw e
            }
            onTimeOut()
        }
    }

    fun goGooglePlay(activity: Activity) {
        val packageName = activity.packageName
        try {
            // If no app handles the market link, the web page opens instead; that second start is
            // not caught.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }

    fun timeStamp2DateStr(timeMillis: Long): String {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe; the result
        // uses the device time zone.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(timeMillis))
    }
}
