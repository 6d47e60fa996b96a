/*
 * Checks the order in which back presses are used on home. An open drawer closes first, and an
 * open node list is popped back to home. Only at the root does a quit dialog appear, and tapping
 * its tv_1 finishes the activity.
 */
package com.telvolio.fast.activites

import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import com.telvolio.fast.AppDriver
import com.telvolio.fast.AppDriver.fragment
import com.telvolio.fast.R
import com.telvolio.fast.fragments.SelectNodeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job 15: the drawer closes first, then the navigator goes back; the quit confirmation at the root. */
@RunWith(RobolectricTestRunner::class)
class BackTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh server on AppDriver's fixed
     * port; stop() frees the port afterwards.
     */
    private val server = AppDriver.startServer()

    @After
    fun stop() = server.stop()

    @Test
    fun backClosesTheDrawerThenGoesBackThenAsksToQuit() {
        val activity = AppDriver.launchHome()
        val home = AppDriver.home(activity)
        val drawer = home.binding.drawerLayout
        // Robolectric has no draw pass: the drawer slides on as each frame's computeScroll does.
        val slid = { open: Boolean -> AppDriver.runUntil(3000) { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) == open } }
        home.binding.navbarLeft.performClick()
        assertTrue(slid(true))
        activity.onBackPressed()
        assertTrue(slid(false))
        // No dialog means this back press was spent on the drawer, not on quitting.
        assertNull(ShadowDialog.getLatestDialog())

        home.binding.ltSelect.performClick()
        assertTrue(AppDriver.runUntil { activity.fragment<SelectNodeFragment>()?.isVisible == true })
        activity.onBackPressed()
        // The node list must be removed, not just hidden, and home must be visible again.
        assertTrue(AppDriver.runUntil { home.isVisible && activity.fragment<SelectNodeFragment>() == null })
        assertNull(ShadowDialog.getLatestDialog())

        activity.onBackPressed()
        // Gives the quit dialog time to show.
        AppDriver.run(300)
        val quit = ShadowDialog.getLatestDialog()
        assertEquals("Are you sure you want to quit?", quit.findViewById<TextView>(R.id.tv_msg).text.toString())
        // Asking alone does not finish the activity; only the tap below does.
        assertFalse(activity.isFinishing)
        quit.findViewById<View>(R.id.tv_1).performClick()
        assertTrue(activity.isFinishing)
    }
}
