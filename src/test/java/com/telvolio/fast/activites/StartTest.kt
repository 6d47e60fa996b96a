/*
 * Covers start-up. A first launch stops on the agreement screen without asking for nodes, and
 * accepting leads home with a selected node. A later launch goes straight home, with no agreement
 * fragment. Another test taps the agreement's back arrow and checks that the task moves to the
 * background and an off_agreement event is logged.
 */
package com.telvolio.fast.activites

import android.view.View
import com.telvolio.fast.AppDriver
import com.telvolio.fast.AppDriver.fragment
import com.telvolio.fast.R
import com.telvolio.fast.fragments.AcceptFragment
import com.telvolio.fast.fragments.HomeIcsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 1: splash, the first-run agreement, later runs straight home. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val server = AppDriver.startServer()

    @After
    fun stop() = server.stop()

    @Test
    fun firstRunAcceptsTheAgreementAndLaterRunsGoStraightHome() {
        val first = AppDriver.launch()
        val activity = first.get()
        assertTrue(AppDriver.runUntil { activity.fragment<AcceptFragment>()?.view != null })
        // No v5/nodes request is made while the agreement is still open.
        assertEquals(emptyList<Any>(), server.received("v5/nodes"))
        activity.fragment<AcceptFragment>()!!.requireView().findViewById<View>(R.id.tv_accept).performClick()
        assertTrue(AppDriver.runUntil { activity.selectNode != null && activity.fragment<HomeIcsFragment>()?.isVisible == true })
        // The first activity goes through pause, stop and destroy, so the next launch builds a
        // fresh activity.
        first.pause().stop().destroy()

        val later = AppDriver.launch().get()
        assertTrue(AppDriver.runUntil { later.selectNode != null })
        assertTrue(AppDriver.home(later).isVisible)
        assertNull(later.fragment<AcceptFragment>())
        // One request comes from the first run after accepting and one from the later run, so each
        // launch past the agreement asks for nodes once.
        assertEquals(2, server.received("v5/nodes").size)
    }

    @Test
    fun theAgreementsBackArrowSendsTheAppToTheBackground() {
        val activity = AppDriver.launch().get()
        assertTrue(AppDriver.runUntil { activity.fragment<AcceptFragment>()?.view != null })
        activity.fragment<AcceptFragment>()!!.requireView().findViewById<View>(R.id.top_left).performClick()
        // The activity is neither finishing nor losing the agreement fragment, so returning to the
        // app shows the agreement again.
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        assertFalse(activity.isFinishing)
        assertNotNull(activity.fragment<AcceptFragment>())
        assertTrue(AppDriver.runUntil { server.received("debug/v3/log").any { it.query["act"] == "off_agreement" } })
    }
}
