/*
 * Robolectric tests of the member screen, which shows a cached subscription's expiry. Each test
 * gets its own local API server. cacheSubscription writes the query date, the cached answer and
 * the subscribed flag that the screen reads. The second test then removes the answer to show the
 * screen clearing the flag and closing itself.
 */
package com.telvolio.fast.fragments

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.telvolio.fast.AppDriver
import com.telvolio.fast.AppDriver.fragment
import de.blinkt.openvpn.utils.CacheUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MemberTest {
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        server = AppDriver.startServer()
    }

    @After
    fun tearDown() = server.stop()

    /** Behind the purchase check: the v5/sub answer cached as the history query caches it. */
    private fun cacheSubscription() {
        // The query date is set to now, alongside the cached answer and the subscribed flag.
        CacheUtil.savePurchaseQueryDate(System.currentTimeMillis())
        CacheUtil.saveSubscribe_D("""{"code":200,"msg":"ok","expirtime":1767225600}""")
        CacheUtil.saveSub(true)
    }

    @Test
    fun drawerShowsTheCachedExpiryAndUnsubscribeOpensTheStore() {
        cacheSubscription()
        val activity = AppDriver.launchHome()
        val home = AppDriver.home(activity)
        home.binding.navbarLeft.performClick()
        home.binding.idHomeDrawerView.ltVip.performClick()
        assertTrue(AppDriver.runUntil { activity.fragment<MemberFragment>()?.isVisible == true })
        val member = activity.fragment<MemberFragment>()!!
        // expirtime is in seconds, so Date gets it times 1000 as milliseconds. The pattern uses
        // the default locale to match the screen's text.
        val expiry = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(1767225600000))
        assertEquals("Expiry Time: $expiry", member.binding.tvExpiryTime.text.toString())

        val body = member.binding.tvBody
        val text = body.text as Spanned
        // single() picks the clickable span that starts where the phrase starts, and fails if
        // there is none or more than one. onClick is called directly rather than through a touch.
        text.getSpans(0, text.length, ClickableSpan::class.java)
            .single { text.getSpanStart(it) == text.indexOf("go to Unsubscribe") }.onClick(body)
        // The shadow records the intent the span started, which must be a view intent for the
        // store's subscriptions page.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/account/subscriptions", intent.dataString)
    }

    @Test
    fun withNothingCachedItClearsTheSubscriptionAndCloses() {
        cacheSubscription()
        val activity = AppDriver.launchHome()
        val home = AppDriver.home(activity)
        // While subscribed, home hides its premium button; the last assertion checks that it
        // returns.
        assertEquals(View.GONE, home.binding.navbarPremium.visibility)
        CacheUtil.removeSubscribe_D()
        // The drawer opens it only with a cached answer, so it is started here as the drawer does.
        activity.startNav(MemberFragment())
        // With no cached answer the screen clears the subscribed flag, then closes, and home
        // becomes visible again.
        assertTrue(AppDriver.runUntil { !CacheUtil.isSub() })
        assertTrue(AppDriver.runUntil { activity.fragment<MemberFragment>() == null && home.isVisible })
        assertEquals(View.VISIBLE, home.binding.navbarPremium.visibility)
    }
}
