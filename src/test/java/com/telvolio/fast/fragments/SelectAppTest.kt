/*
 * Robolectric test of the per-app screen reached from the home drawer. It installs two fake
 * packages through the shadow package manager, switches the screen to custom mode, unticks one app
 * and leaves. It then checks what was cached and what the shared view model posted. A second visit
 * checks the restored ticks and that global mode clears the cached list.
 */
package com.telvolio.fast.fragments

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.telvolio.fast.AppDriver
import com.telvolio.fast.AppDriver.fragment
import com.telvolio.fast.R
import com.telvolio.fast.activites.MainFragActivity
import com.telvolio.fast.model.SharedViewModel
import de.blinkt.openvpn.utils.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectAppTest {

    private fun install(activity: MainFragActivity, pkg: String, label: String) {
        // Only the package name and a fixed label are set; the label is what a row shows and what
        // rows() keys on.
        val info = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
    }

    /**
     * Opens the drawer with navbar_left, taps its lt_1 entry and waits for the app screen to
     * resume. The returned view is that screen's root.
     */
    private fun openApps(activity: MainFragActivity): View {
        val home = AppDriver.home(activity).requireView()
        home.findViewById<View>(R.id.navbar_left).performClick()
        home.findViewById<View>(R.id.lt_1).performClick()
        AppDriver.runUntil { activity.fragment<SelectAppFragment>()?.isResumed == true }
        return activity.fragment<SelectAppFragment>()!!.requireView()
    }

    /** The list rows by label, once every row shows its icon. */
    private fun rows(page: View): Map<String, View> {
        val recycler = page.findViewById<RecyclerView>(R.id.recycler)
        val rows = { (0 until recycler.childCount).map { recycler.getChildAt(it) } }
        // Rows and their icons can arrive on later looper turns, so it waits until at least three
        // rows exist and each has an icon drawable.
        assertTrue(AppDriver.runUntil { rows().size >= 3 && rows().all { it.findViewById<ImageView>(R.id.iv_icon).drawable != null } })
        // associateBy keeps the children's order in its keys. A later row with the same label
        // would replace an earlier one.
        return rows().associateBy { it.findViewById<TextView>(R.id.tv_name).text.toString() }
    }

    private fun checked(row: View?) = row!!.findViewById<CheckBox>(R.id.cb_check).isChecked

    @Test
    fun customModeSavesTheUnselectedAppsAndTellsHome() {
        val server = AppDriver.startServer()
        try {
            val activity = AppDriver.launchHome()
            install(activity, "com.example.zeta", "Zeta Notes")
            install(activity, "com.example.alpha", "Alpha Maps")
            // The view model is scoped to the activity, so this is the same instance the fragments
            // post to.
            val shared = ViewModelProvider(activity).get(SharedViewModel::class.java)

            var page = openApps(activity)
            // The app list stays hidden until custom mode is switched on.
            assertEquals(View.GONE, page.findViewById<View>(R.id.lt_list).visibility)
            page.findViewById<View>(R.id.lt_custom).performClick()
            assertTrue(page.findViewById<CheckBox>(R.id.cb_custom).isChecked)
            var rows = rows(page)
            // Besides the two installed apps, the list shows a third row labelled "Fast VPN".
            assertEquals(listOf("Alpha Maps", "Fast VPN", "Zeta Notes"), rows.keys.sorted())
            // Keys follow row order, so Alpha Maps coming before Zeta Notes shows the rows are
            // ordered by label.
            assertTrue(rows.keys.indexOf("Alpha Maps") < rows.keys.indexOf("Zeta Notes"))
            // Tapping a row unticks it. Custom mode saves the unticked apps, hence only Zeta's
            // package name is cached.
            rows["Zeta Notes"]!!.performClick()
            page.findViewById<View>(R.id.top_left).performClick()
            AppDriver.runUntil { activity.fragment<SelectAppFragment>() == null }
            assertEquals("com.example.zeta", CacheUtil.getDisableVppAppStr())
            // Leaving by the back arrow saves the choice and posts MSG_SELECT_APP for home.
            assertEquals("MSG_SELECT_APP", shared.selectNodeOrAppObserver().value?.msg)

            // Reopened: custom mode with Zeta left out; global mode then clears the list.
            page = openApps(activity)
            rows = rows(page)
            assertEquals(View.VISIBLE, page.findViewById<View>(R.id.lt_list).visibility)
            assertFalse(checked(rows["Zeta Notes"]))
            assertTrue(checked(rows["Alpha Maps"]))
            page.findViewById<View>(R.id.lt_global).performClick()
            page.findViewById<View>(R.id.top_left).performClick()
            AppDriver.runUntil { activity.fragment<SelectAppFragment>() == null }
            // Global mode leaves an empty string and turns custom mode off.
            assertEquals("", CacheUtil.getDisableVppAppStr())
            assertFalse(CacheUtil.isCustomAppMode())
        } finally {
            server.stop()
        }
    }
}
