/*
 * Covers the free-time countdown. With the countdown ended and slot "A_1,B_1", tapping connect on
 * a free node, or tapping the masked free group in the server list, opens subscribe. checkFreeEnds
 * is checked over a table of countdown flag, slot string and class. TimingService's alarm tick is
 * checked to lower the stored down time and reschedule itself, then to stop the service once the
 * user is subscribed.
 */
package com.telvolio.fast.fragments

import android.app.AlarmManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telvolio.fast.AppDriver
import com.telvolio.fast.AppDriver.fragment
import com.telvolio.fast.R
import com.telvolio.fast.modle.NodesBean
import com.telvolio.fast.service.TimingService
import com.telvolio.fast.util.ext.checkFreeEnds
import de.blinkt.openvpn.utils.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FreeTimeTest {

    @Test
    fun afterTheCountdownFreeNodesLeadToSubscribe() {
        // Both are set before the server starts and home launches, so the app reads them from its
        // first screen.
        CacheUtil.saveABTestSlot("A_1,B_1")
        CacheUtil.saveCountdownEnds(true)
        val server = AppDriver.startServer()
        try {
            val activity = AppDriver.launchHome()
            val home = AppDriver.home(activity)
            // The selected node is in class "1", the class the checkFreeEnds table treats as free.
            assertEquals("1", activity.selectNode!!.class_id)
            home.binding.ivConnect.performClick()
            assertTrue(AppDriver.runUntil { activity.fragment<SubscribeFragment>()?.isVisible == true })
            // The status never switched to connecting, so no connection began.
            assertNotEquals("Connecting…", home.binding.tvStatus.text.toString())
            activity.onBackPressed()
            assertTrue(AppDriver.runUntil { activity.fragment<SubscribeFragment>() == null && home.isVisible })

            home.binding.ltSelect.performClick()
            assertTrue(AppDriver.runUntil { activity.fragment<SelectNodeFragment>()?.isVisible == true })
            AppDriver.run(300)
            val rv = activity.fragment<SelectNodeFragment>()!!.requireView().requireViewById<RecyclerView>(R.id.recycler)
            // Measured and laid out by hand at 1080x5000 so that the rows get view holders;
            // without a layout, findViewHolderForAdapterPosition returns null.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1080, 5000)
            @Suppress("UNCHECKED_CAST")
            val rows = (rv.adapter as BaseQuickAdapter<NodesBean.ClazzGroupNode, *>).data
            // The free class's ordinary row, not its auto row.
            val free = rows.indexOfFirst { it.class_id == "1" && it.isAuto() != 1 }
            val row = rv.findViewHolderForAdapterPosition(free)!!.itemView
            // The mask shows over the closed free group, and tapping its right side opens
            // subscribe.
            assertEquals(View.VISIBLE, row.requireViewById<View>(R.id.view_group_mask).visibility)
            row.requireViewById<View>(R.id.lt_right).performClick()
            assertTrue(AppDriver.runUntil { activity.fragment<SubscribeFragment>()?.isVisible == true })
        } finally {
            server.stop()
        }
    }

    @Test
    fun onlyAnEndedCountdownInANonZeroBGroupClosesTheFreeGroup() {
        val free = NodesBean.ClazzGroupNode(class_id = "1")
        // Each case is (countdown ended, slot, group) paired with the expected result: a false
        // flag, "B_0" or class "2" keeps the group open, while "B_1" or "B_3" with the flag on and
        // class "1" closes it; the A value does not change any of these results.
        val cases = listOf(
            Triple(false, "A_0,B_1", free) to false,
            Triple(true, "A_0,B_0", free) to false,
            Triple(true, "A_0,B_2", NodesBean.ClazzGroupNode(class_id = "2")) to false,
            Triple(true, "A_0,B_1", free) to true,
            Triple(true, "A_5,B_3", free) to true,
        )
        for ((case, closed) in cases) {
            CacheUtil.saveCountdownEnds(case.first)
            CacheUtil.saveABTestSlot(case.second)
            // case.toString() labels the failing row in the assertion message.
            assertEquals(case.toString(), closed, case.third.checkFreeEnds())
        }
    }

    @Test
    fun timingServiceTicksEveryFiveSecondsAndStopsForSubscribers() {
        // The countdown has not ended: a tick with it ended would quit the process.
        CacheUtil.saveABTestSlot("A_0,B_1")
        CacheUtil.saveDownTime(600)
        val service = Robolectric.buildService(TimingService::class.java).create().get()
        val alarms = shadowOf(service.getSystemService(AlarmManager::class.java))
        // The first alarm is already due when the service is created.
        val first = alarms.peekNextScheduledAlarm()!!
        assertTrue(first.triggerAtMs <= SystemClock.elapsedRealtime())

        alarms.fireAlarm(first)
        shadowOf(Looper.getMainLooper()).idle()
        // One tick subtracts 5000: 600 - 5000 = -4400, and the next alarm is set 5000 later on the
        // elapsed-realtime clock.
        assertEquals(600 - 5000, CacheUtil.getDownTime())
        assertEquals(SystemClock.elapsedRealtime() + 5000, alarms.peekNextScheduledAlarm()!!.triggerAtMs)
        // A negative down time alone does not stop the service.
        assertFalse(shadowOf(service).isStoppedBySelf)

        CacheUtil.saveSub(true)
        alarms.fireAlarm(alarms.peekNextScheduledAlarm())
        shadowOf(Looper.getMainLooper()).idle()
        // Once subscribed, the next tick stops the service itself.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
