/*
 * Connects from home against the stub server and checks the whole path. It checks the status text,
 * the OpenVPN profile built from the selected node's address with the activity's ca and key, the
 * connect_before log, the report screen with its speeds, and the disconnect. Robolectric only
 * records started activities and services, so runStartedVpn builds the recorded LaunchVPN and
 * OpenVPNService itself. The timeout test never runs them, which is how it reaches the popup, and
 * checks both popup buttons. The VIP test selects a VIP node without a subscription and checks
 * that subscribe opens and no VPN start is recorded.
 */
package com.telvolio.fast.fragments

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.telvolio.fast.AppDriver
import com.telvolio.fast.AppDriver.fragment
import com.telvolio.fast.R
import de.blinkt.openvpn.LaunchVPN
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTrafficStats
import java.time.Duration

/** Job 3: connect / disconnect on home, the connect timeout popup and the VIP gate. */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    /**
     * The application shadow records every activity and service start that these helpers and tests
     * read.
     */
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    /**
     * Peeking leaves the start recorded, so runStartedVpn can still take it with
     * nextStartedActivity.
     */
    private fun launchVpnStarted() = app.peekNextStartedActivity()?.component?.className == LaunchVPN::class.java.name

    /**
     * Plays the system's part (Robolectric only records starts): runs the LaunchVPN the app starts,
     * then the OpenVPNService that starts (the last service intent: bindService intents are listed too).
     */
    private fun runStartedVpn() {
        assertTrue(AppDriver.runUntil { launchVpnStarted() })
        Robolectric.buildActivity(LaunchVPN::class.java, app.nextStartedActivity).setup()
        // Start flags 0 and start id 1 are passed to onStartCommand of the built service.
        Robolectric.buildService(OpenVPNService::class.java, app.allStartedServices.last()).create().startCommand(0, 1)
    }

    @Test
    fun connectShowsTheReportWithSpeedsAndASecondTapDisconnects() {
        val server = AppDriver.startServer()
        try {
            val activity = AppDriver.launchHome()
            val home = AppDriver.home(activity)
            val node = activity.selectNode!!
            home.binding.ivConnect.performClick()
            assertEquals("Connecting…", home.binding.tvStatus.text.toString())

            runStartedVpn()
            // The always-on profile's config is the text built for this node; the checks below
            // read its remote line and its PEM blocks.
            val ovpn = ProfileManager.getAlwaysOnVPN(activity)!!.config
            assertTrue(ovpn.contains("remote ${node.node_ip} ${node.node_port}\n"))
            // The ca text follows the PEM header in 64-character lines, so its first 64 characters
            // form the first line; the key's characters 64 to 127 form its second line.
            assertTrue(ovpn.contains("<ca>\n-----BEGIN CERTIFICATE-----\n" + activity.ca!!.substring(0, 64) + "\n"))
            assertTrue(ovpn.contains("\n" + activity.key!!.substring(64, 128) + "\n"))
            // This v3/log request carries "act" in a body field, unlike the query parameter that
            // debug/v3/log uses.
            assertTrue(AppDriver.runUntil { server.received("v3/log").any { it.field("act") == "connect_before" } })

            assertTrue(AppDriver.runUntil { activity.fragment<ReportFragment>()?.isVisible == true })
            assertEquals("Connected", home.binding.tvStatus.text.toString())
            val report = activity.fragment<ReportFragment>()!!.binding
            // Delay is the ping with "ms" appended; for example, ping 25 shows "25ms".
            assertEquals(listOf(node.node_country, node.node_city, "${node.ping}ms"),
                listOf(report.tvCountry.text.toString(), report.tvCity.text.toString(), report.tvDelay.text.toString()))

            // The device counts 8 KB received over the two-second interval: 4 KB/s.
            ShadowTrafficStats.setTotalRxBytes(8192)
            // The speed is shown with one decimal place, the unit sits in its own view, and home's
            // number matches the report's.
            assertTrue(AppDriver.runUntil { report.tvIn.text.toString() == "4.0" })
            assertEquals("KB/s", report.tvInUnit.text.toString())
            assertEquals("4.0", home.binding.tvIn.text.toString())

            // Back from the report returns home, where a second tap disconnects at once: the
            // status resets and the speed shows "0" in "B/s".
            activity.onBackPressed()
            assertTrue(AppDriver.runUntil { home.isVisible })
            home.binding.ivConnect.performClick()
            assertEquals("Tap to connect", home.binding.tvStatus.text.toString())
            assertEquals(listOf("0", "B/s"), listOf(home.binding.tvIn.text.toString(), home.binding.tvInUnit.text.toString()))
        } finally {
            // Restored in the finally block, so the set byte count does not reach later tests.
            ShadowTrafficStats.restoreDefaults()
            server.stop()
        }
    }

    @Test
    fun noConnectionWithinTheTimeoutShowsThePopupToReconnectOrChangeServer() {
        val server = AppDriver.startServer()
        try {
            val activity = AppDriver.launchHome()
            val home = AppDriver.home(activity)
            home.binding.ivConnect.performClick()
            // The system never runs the VPN the app starts, so no connected state comes.
            assertTrue(AppDriver.runUntil { launchVpnStarted() })
            // Clearing the recorded starts leaves LaunchVPN unrun, and later launchVpnStarted
            // checks see only new starts.
            app.clearNextStartedActivities()
            // The looper clock jumps 6500 ms and runs the tasks delayed into that span, which
            // includes the connect timeout.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500))
            val popup = home.customPopupView!!
            assertTrue(popup.isShow)
            assertEquals("Connection failed", popup.findViewById<TextView>(R.id.tv_msg).text.toString())
            assertTrue(AppDriver.runUntil { server.received("v3/log").any { it.field("status") == "time_out" } })

            // The user reads the popup first: home drops a profile import within 1.5 s of the last.
            AppDriver.run(1500)
            // tv_1 reconnects: the popup closes, the status returns to connecting and a new
            // LaunchVPN start is recorded.
            popup.findViewById<View>(R.id.tv_1).performClick()
            assertFalse(popup.isShow)
            assertEquals("Connecting…", home.binding.tvStatus.text.toString())
            assertTrue(AppDriver.runUntil { launchVpnStarted() })

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500))
            // After a second timeout, tv_2 opens the server list instead.
            home.customPopupView!!.findViewById<View>(R.id.tv_2).performClick()
            assertTrue(AppDriver.runUntil { activity.fragment<SelectNodeFragment>()?.isVisible == true })
        } finally {
            server.stop()
        }
    }

    @Test
    fun aVipNodeWithoutSubscriptionOpensSubscribeInsteadOfConnecting() {
        val server = AppDriver.startServer()
        try {
            val activity = AppDriver.launchHome()
            val home = AppDriver.home(activity)
            // Only a lapsed subscription leaves a VIP node on home: the server list sends others to subscribe.
            val vip = activity.nodesBean!!.clazzList.flatMap { it.group_nodes.orEmpty() }.first { it.is_vip() == 1 }
            // Puts the VIP node on home directly, bypassing the server list's own subscribe check.
            activity.setSelectNode(vip, false)
            home.binding.ivConnect.performClick()
            assertTrue(AppDriver.runUntil { activity.fragment<SubscribeFragment>()?.isVisible == true })
            assertEquals("Tap to connect", home.binding.tvStatus.text.toString())
            AppDriver.run(500)
            // Even after 500 more, no activity start was recorded, so no VPN launch began.
            assertNull(app.peekNextStartedActivity())
        } finally {
            server.stop()
        }
    }
}
