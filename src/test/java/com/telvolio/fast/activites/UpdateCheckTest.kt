/*
 * Serves v5/update replies from edited copies of the stub data and checks the dialog that follows.
 * Version 1.16 shows no dialog. Version 1.17 at level 1 shows "Later" and an update button. Level
 * 2 shows only "Update". Each update button starts ACTION_VIEW on the store link. Each stub server
 * gets its own data folder and is stopped in a finally block.
 */
package com.telvolio.fast.activites

import android.content.Intent
import android.view.View
import com.telvolio.fast.AppDriver
import com.telvolio.fast.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Job 11: the v5/update reply shown per level with a link; no update shows nothing. */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val link = "https://play.google.com/store/apps/details?id=com.telvolio.fast"

    /** A copy of the server's data whose update.json says [version] at [level]. */
    private fun data(version: String, level: Int): String {
        // A new temporary folder on every call, so two servers in one test never share an
        // update.json.
        val dir = tmp.newFolder()
        File("stubs/server/data").copyRecursively(dir)
        // Only update.json is overwritten; every other stub file keeps its copied content.
        File(dir, "update.json").writeText(
            """{"version_name":"$version","level":$level,"link":"$link","title":"New version","body":"Update now?"}"""
        )
        return dir.path
    }

    /**
     * Reads a view by id from the most recent dialog and casts it; this throws if no dialog exists
     * or the view is not a TextView.
     */
    private fun dialogText(id: Int) = (ShadowDialog.getLatestDialog().findViewById<View>(id) as android.widget.TextView)

    private fun assertOpensLink(button: Int) {
        dialogText(button).performClick()
        // nextStartedActivity takes the recorded start off the application shadow's list, so each
        // call sees only the start that the click made.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(link, intent.dataString)
    }

    @Test
    fun noUpdateShowsNothingANewerVersionAsksWithLaterAndUpdate() {
        val server = AppDriver.startServer(data("1.16", 1))
        try {
            AppDriver.launchHome()
            assertTrue(AppDriver.runUntil { server.received("v5/update").isNotEmpty() })
            // After the update request arrives, running 500 more gives any dialog time to show
            // before the check that none did.
            AppDriver.run(500)
            assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        } finally {
            server.stop()
        }
        val newer = AppDriver.startServer(data("1.17", 1))
        try {
            // Launched without waiting for home; the wait for a showing dialog paces this half.
            AppDriver.launch()
            assertTrue(AppDriver.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
            assertEquals("New version", dialogText(R.id.tv_msg).text.toString())
            assertEquals("Later", dialogText(R.id.tv_1).text.toString())
            assertOpensLink(R.id.tv_2)
            // Tapping update also dismisses the dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        } finally {
            newer.stop()
        }
    }

    @Test
    fun aMustUpdateHasOnlyItsUpdateButtonWhichOpensTheLink() {
        val server = AppDriver.startServer(data("2.0", 2))
        try {
            AppDriver.launchHome()
            assertTrue(AppDriver.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
            // At level 2, tv_2 is hidden and tv_1 carries "Update", so the dialog offers no way to
            // postpone.
            assertEquals(View.GONE, dialogText(R.id.tv_2).visibility)
            assertEquals("Update", dialogText(R.id.tv_1).text.toString())
            assertOpensLink(R.id.tv_1)
        } finally {
            server.stop()
        }
    }
}
