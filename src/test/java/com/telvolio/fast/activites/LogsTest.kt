/*
 * Launches the app against a stub server and checks its log requests: the "act" query values on
 * debug/v3/log for the agreement, home and server-list screens, and log/v5/firstopen. A first
 * launch sends firstopen once, and a later launch sends none. Each test instance starts its own
 * server, and the @After method stops it.
 */
package com.telvolio.fast.activites

import android.view.View
import com.telvolio.fast.AppDriver
import com.telvolio.fast.AppDriver.fragment
import com.telvolio.fast.R
import com.telvolio.fast.fragments.SelectNodeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 13: debug/v3/log events from agreement, home and the server list; log/v5/firstopen once. */
@RunWith(RobolectricTestRunner::class)
class LogsTest {
    private val server = AppDriver.startServer()

    @After
    fun stop() = server.stop()

    /**
     * Lists the "act" query value of each debug/v3/log request received so far, in arrival order.
     */
    private fun acts() = server.received("debug/v3/log").map { it.query["act"] }

    @Test
    fun agreementHomeAndNodesEventsAndTheFirstOpenReachTheServer() {
        val activity = AppDriver.launchHome()
        // containsAll ignores order and repeats, so the three events may arrive in any order and
        // more than once.
        assertTrue(AppDriver.runUntil { acts().containsAll(listOf("on_agreement", "click_agreement", "on_home")) })
        assertEquals(1, server.received("log/v5/firstopen").size)

        AppDriver.home(activity).requireView().findViewById<View>(R.id.lt_select).performClick()
        assertTrue(AppDriver.runUntil { activity.fragment<SelectNodeFragment>()?.isVisible == true })
        assertTrue(AppDriver.runUntil { "on_nodes" in acts() })

        // A later run logs home again but is no first open.
        server.clear()
        val later = AppDriver.launch().get()
        assertTrue(AppDriver.runUntil { later.selectNode != null && "on_home" in acts() })
        // The server was cleared before this launch, so a zero count shows that only the second
        // launch sent no firstopen.
        assertEquals(0, server.received("log/v5/firstopen").size)
    }
}
