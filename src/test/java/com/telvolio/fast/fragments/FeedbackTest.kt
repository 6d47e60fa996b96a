/*
 * Fills in the feedback form reached from the drawer and checks the toast each outcome gives. A
 * good form reaches v5/feedback once with a trimmed email, and the fragment closes back to home.
 * Sending the same text again, in upper case, is refused with no second request. Each validation
 * rule and a server error have their own message. send() clears old toasts, so its wait sees only
 * the toast from its own tap.
 */
package com.telvolio.fast.fragments

import android.view.View
import android.widget.EditText
import com.telvolio.fast.AppDriver
import com.telvolio.fast.AppDriver.fragment
import com.telvolio.fast.R
import com.telvolio.fast.activites.MainFragActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    /**
     * Taps navbar_left, then lt_feedback, waits for the fragment to resume and returns its view.
     */
    private fun openFeedback(activity: MainFragActivity): View {
        val home = AppDriver.home(activity).requireView()
        home.findViewById<View>(R.id.navbar_left).performClick()
        home.findViewById<View>(R.id.lt_feedback).performClick()
        AppDriver.runUntil { activity.fragment<FeedbackFragment>()?.isResumed == true }
        return activity.fragment<FeedbackFragment>()!!.requireView()
    }

    /** Fills the form, taps send and returns the toast that follows. */
    private fun send(form: View, text: String, email: String): String? {
        form.findViewById<EditText>(R.id.et_feedback_content).setText(text)
        form.findViewById<EditText>(R.id.et_feedback_email).setText(email)
        // Without the reset, the wait below would end at once on an earlier toast.
        ShadowToast.reset()
        form.findViewById<View>(R.id.btn_feedback_commit).performClick()
        // If no toast comes, the wait's result is ignored and null is returned, which fails the
        // caller's equality check.
        AppDriver.runUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun aGoodFormReachesTheServerGoesBackAndIsNotSentTwice() {
        val server = AppDriver.startServer()
        try {
            val activity = AppDriver.launchHome()
            val text = "The connection drops every few minutes."
            // The email has spaces at both ends; the request must carry it trimmed.
            assertEquals("Submitted successfully!", send(openFeedback(activity), text, " me@example.com "))
            val got = server.last("v5/feedback")
            assertNotNull(got)
            assertEquals(text, got.field("body"))
            assertEquals("me@example.com", got.field("email"))
            assertTrue(AppDriver.runUntil { activity.fragment<FeedbackFragment>() == null })
            assertTrue(AppDriver.home(activity).isVisible)

            // The upper-cased text is still refused, so the repeat check ignores letter case, and
            // the server gets no second request.
            assertEquals("Do not resubmit!", send(openFeedback(activity), text.uppercase(), "me@example.com"))
            assertEquals(1, server.received("v5/feedback").size)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theFormRulesAndAServerErrorEachSayWhy() {
        val server = AppDriver.startServer()
        try {
            val form = openFeedback(AppDriver.launchHome())
            // Eleven characters is the shortest text that passes: 10 fails, and 2000 passes while
            // 2001 fails.
            val ok = "a".repeat(11)
            // The button drops taps within 2.5 s of the last one.
            assertEquals("Please describe your proposal in detail", send(form, "a".repeat(10), "me@example.com"))
            AppDriver.run(2600)
            assertEquals("Input exceeds limit!", send(form, "a".repeat(2001), "me@example.com"))
            AppDriver.run(2600)
            assertEquals("Please enter your email!", send(form, ok, ""))
            AppDriver.run(2600)
            // An address without a dot after "@" fails the format check.
            assertEquals("E-mail format error!", send(form, ok, "me@example"))
            // None of the four rejected forms produced a request.
            assertEquals(0, server.received("v5/feedback").size)

            AppDriver.run(2600)
            // The stub answers 500 on v5/feedback; the request is still counted, and the button
            // must be clickable again for a retry.
            server.setStatus("v5/feedback", 500)
            assertEquals("Submission Failed!", send(form, "a".repeat(2000), "me@example.com"))
            assertEquals(1, server.received("v5/feedback").size)
            assertTrue(form.findViewById<View>(R.id.btn_feedback_commit).isClickable)
        } finally {
            server.stop()
        }
    }
}
