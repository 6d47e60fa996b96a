/*
 * Opens each drawer row from home and checks where it leads. It covers About with the version, the
 * terms and privacy pages loading bundled HTML assets, a share chooser, a store view intent, and
 * the A/B test screen that leaves by itself. The helpers chain together: tapRow opens the drawer
 * and taps a row, page waits for a fragment to resume and returns its view, and back taps its
 * arrow and waits for home. webPage combines all three and returns the loaded url. A second test
 * recreates the activity with the terms page open and checks that the page comes back.
 */
package com.telvolio.fast.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.telvolio.fast.AppDriver
import com.telvolio.fast.AppDriver.fragment
import com.telvolio.fast.R
import com.telvolio.fast.activites.MainFragActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawerPagesTest {

    /**
     * Opens the drawer with navbar_left, taps the row and runs 300 so the resulting transaction or
     * start settles; it asserts nothing.
     */
    private fun tapRow(activity: MainFragActivity, row: Int) {
        val home = AppDriver.home(activity).requireView()
        home.findViewById<View>(R.id.navbar_left).performClick()
        home.findViewById<View>(row).performClick()
        AppDriver.run(300)
    }

    private inline fun <reified F : Fragment> page(activity: MainFragActivity): View {
        // The wait's result is not checked; if the fragment never resumes, the !! below throws
        // instead.
        AppDriver.runUntil { activity.fragment<F>()?.isResumed == true }
        return activity.fragment<F>()!!.requireView()
    }

    private fun back(activity: MainFragActivity, page: View) {
        page.findViewById<View>(R.id.top_left).performClick()
        // Each page is left by its own top_left arrow, and the helper waits until home is visible
        // again.
        assertTrue(AppDriver.runUntil { AppDriver.home(activity).isVisible })
    }

    private fun webPage(activity: MainFragActivity, row: Int, title: String): String? {
        tapRow(activity, row)
        val page = page<WebViewFragment>(activity)
        assertEquals(title, page.findViewById<TextView>(R.id.top_title).text)
        val parent = page.findViewById<LinearLayout>(R.id.ll_parent_layout)
        // The WebView is taken as the last child of ll_parent_layout; the shadow's lastLoadedUrl
        // gives the url that was asked for.
        val url = shadowOf(parent.getChildAt(parent.childCount - 1) as WebView).lastLoadedUrl
        back(activity, page)
        return url
    }

    @Test
    fun drawerRowsOpenAboutTheAssetPagesShareRateAndTheAbTestScreen() {
        val server = AppDriver.startServer()
        try {
            val activity = AppDriver.launchHome()
            tapRow(activity, R.id.lt_6)
            val about = page<AboutUsFragment>(activity)
            assertEquals("Version 1.16", about.findViewById<TextView>(R.id.tv_version).text)
            back(activity, about)

            assertEquals("file:///android_asset/Service.html", webPage(activity, R.id.lt_4, "Terms of Service"))
            assertEquals("file:///android_asset/Policy.html", webPage(activity, R.id.lt_5, "Privacy Policy"))
            // open throws if the asset is missing, so this checks that both files behind the urls
            // exist.
            activity.assets.open("Service.html").close()
            activity.assets.open("Policy.html").close()

            val store = "https://play.google.com/store/apps/details?id=com.telvolio.fast"
            tapRow(activity, R.id.lt_2)
            // The share row starts a chooser; the ACTION_SEND intent with the https store link is
            // packed inside EXTRA_INTENT.
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, share.action)
            assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT))

            tapRow(activity, R.id.lt_3)
            val rate = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, rate.action)
            // Rating uses the market scheme, while sharing sends the https link.
            assertEquals("market://details?id=com.telvolio.fast", rate.dataString)

            // The A/B test screen goes back as soon as its view is made.
            var abShown = false
            // The callback records that the view was made, because the fragment may be gone before
            // any wait could see it; false watches only this manager's own fragments.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, s: Bundle?) {
                    if (f is AbTestChangedFragment) abShown = true
                }
            }, false)
            tapRow(activity, R.id.lt_test)
            // Both conditions must hold: the screen was shown, and it is gone again with home
            // visible.
            assertTrue(AppDriver.runUntil { abShown && activity.fragment<AbTestChangedFragment>() == null })
            assertTrue(AppDriver.home(activity).isVisible)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aTermsPageOpenWhenTheActivityIsRecreatedComesBackWithItsPage() {
        val server = AppDriver.startServer()
        try {
            val controller = AppDriver.launch()
            // The same controller is passed on, so recreate() below acts on the activity that
            // holds the terms page.
            tapRow(AppDriver.launchHome(controller), R.id.lt_4)
            page<WebViewFragment>(controller.get())
            controller.recreate()
            // After recreation, the page is looked up again through controller.get(), the new
            // activity instance.
            val page = page<WebViewFragment>(controller.get())
            assertEquals("Terms of Service", page.findViewById<TextView>(R.id.top_title).text)
        } finally {
            server.stop()
        }
    }
}
