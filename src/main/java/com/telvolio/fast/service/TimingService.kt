/*
 * Runs a countdown on a chain of exact wake-up alarms and closes the app when the countdown ends.
 * onCreate registers the receiver and books the first alarm for the current moment. Each broadcast
 * books the next alarm timeInterval later, updates the down time and offset time cached in
 * CacheUtil, and calls checkDownTime. checkDownTime only stops the service for a subscribed user;
 * otherwise, once the persistent countdown-ends flag is set, it stops the service and ends the
 * process.
 */
package com.telvolio.fast.service

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import com.fast.adlibrary.utils.LogUtil
import com.telvolio.fast.App
import com.telvolio.fast.util.ABTestHelper
import com.telvolio.fast.util.config.Config
import de.blinkt.openvpn.utils.CacheUtil
import kotlin.system.exitProcess

class TimingService : Service() {

    var timeInterval = 5 * 1000

    /**
     * Every alarm uses this same PendingIntent, so setting a new alarm replaces any alarm still
     * pending for it, and at most one tick is ever queued.
     */
    var pendingIntent: PendingIntent? = null
    var alarmManager: AlarmManager? = null

    /**
     * The receiver is registered in onCreate before both fields are assigned. Its onReceive runs
     * on the main thread, though, so it can't run until onCreate has returned and the !!
     * dereferences find them set.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (DISCONNECT_ACTION == intent.action) {
                // While App.trackState is true the tick ends here: no next alarm is booked and the
                // down time is not reduced. On KitKat and later the alarm chain therefore stops
                // with this tick.
                if (App.trackState) return
                // One-shot exact alarms don't repeat, so each tick books the next one. Below
                // KitKat nothing is booked here, and the repeating alarm from onCreate supplies
                // the ticks.
                val nextTime = SystemClock.elapsedRealtime() + timeInterval
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager!!.setExactAndAllowWhileIdle(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        nextTime, pendingIntent
                    )
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager!!.setExact(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        nextTime, pendingIntent
                    )
                }
                CacheUtil.saveDownTime(CacheUtil.getDownTime() - timeInterval)
                CacheUtil.saveDownOffsetTime(System.currentTimeMillis())
                LogUtil.e("TimingService", "nextTime--->$nextTime")
                checkDownTime()
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter(DISCONNECT_ACTION)
        // From Android 14 (target 34) a receiver of the app's own broadcasts must say it is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
        alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        val broadCastIntent = Intent()
        broadCastIntent.action = DISCONNECT_ACTION
        pendingIntent = PendingIntent.getBroadcast(this, 0, broadCastIntent, PendingIntent.FLAG_IMMUTABLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager!!.setExactAndAllowWhileIdle(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(), pendingIntent
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager!!.setExact(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(), pendingIntent
            )
        } else {
            alarmManager!!.setRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(), timeInterval.toLong(), pendingIntent
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
    }

    private fun checkDownTime() {
        if (App.querySubscribed()) {
            LogUtil.e("TimingService", "stopSelf!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
            stopSelf()
            return
        }
        val downTimestamp = CacheUtil.getDownTimestamp()
        val downTime: Int
        val groupForB = ABTestHelper.get().b()
        // The B group chooses the limit in seconds; it is multiplied by 1000 to compare with
        // milliseconds. Groups outside 1..3 get 0, which ends the countdown as soon as the saved
        // timestamp is not in the future. For example, a limit of 60 ends it 60 000 ms after that
        // timestamp.
        downTime = when (groupForB) {
            ABTestHelper.NUMBER_1 -> Config.AB_A_1
            ABTestHelper.NUMBER_2 -> Config.AB_A_2
            ABTestHelper.NUMBER_3 -> Config.AB_A_3
            else -> 0
        }
        val currentTimestamp = System.currentTimeMillis()
        if (currentTimestamp - downTimestamp >= downTime * 1000) {
            CacheUtil.saveCountdownEnds(true);
        }
        // Remaining countdown derived from the saved down time and offset
        if (CacheUtil.getDownTime() - (currentTimestamp - CacheUtil.getDownOffsetTime(
                currentTimestamp
            )) / 1000 < 1
        ) {
            // Dividing the elapsed milliseconds by 1000 truncates to whole seconds. A down time of
            // 3 with 2500 ms elapsed gives 3 - 2 = 1, so the countdown keeps running; at 4000 ms
            // it gives -1 and the countdown ends.
            CacheUtil.saveCountdownEnds(true);
        }
        // Nothing here clears the flag, so once either check sets it, every later tick also quits.
        if (!CacheUtil.isCountdownEnds()) return
        LogUtil.e("TimingService", "quitApp")
        stopSelf()
        quitApp()
    }

    /**
     * Finishes and removes each of the app's tasks, then exits the process with code 0. If the
     * service lookup or cast throws, the exception is swallowed and the process keeps running.
     */
    private fun quitApp() {
        try {
            val am = applicationContext?.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val tasks = am.appTasks
            // Finish all activities of all tasks
            for (task in tasks) {
                task.finishAndRemoveTask()
            }
            // Terminate the process
            exitProcess(0)
        } catch (e: Exception) {
            // Ignore the exception
        }
    }

    companion object {
        /**
         * action of DISCONNECT
         */
        const val DISCONNECT_ACTION = "com.telvolio.fast_DISCONNECT_ACTION"
    }
}
