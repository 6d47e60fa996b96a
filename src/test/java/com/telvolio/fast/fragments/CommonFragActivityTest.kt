/*
 * Tests CommonFragActivity, which hosts a fragment named by class in its start intent. show()
 * starts it with an optional title, and an immediate second call starts nothing. The title bar
 * shows only when a title is given, and its back arrow finishes the activity. A typed form
 * survives recreation. PlainActivity and the two "Below" classes add one more subclass level, so
 * the last test checks that such screens start and reach resumed.
 */
package com.telvolio.fast.fragments

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telvolio.fast.R
import com.telvolio.fast.activites.CommonFragActivity
import com.telvolio.fast.base.BaseActivity
import com.telvolio.fast.base.BaseViewModel
import com.telvolio.fast.databinding.CommonActivityFragmentBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Screens one level below a non-generic subclass of the base classes. */
open class PlainActivity : BaseActivity<CommonActivityFragmentBinding, BaseViewModel>(R.layout.common_activity_fragment)
/**
 * Empty subclasses; they exist only to add a subclass level for
 * screensBelowANonGenericSubclassFindTheirViewModel.
 */
class PlainActivityBelow : PlainActivity()
class AboutUsFragmentBelow : AboutUsFragment()

@RunWith(RobolectricTestRunner::class)
class CommonFragActivityTest {

    @Test
    fun showOpensAFragmentByClassNameWithItsTitleAndDropsAQuickSecondCall() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val shadowCaller = shadowOf(caller)
        CommonFragActivity.show(caller, "About Us", AboutUsFragment::class.java.name)
        CommonFragActivity.show(caller, null, AboutUsFragment::class.java.name)
        val intent = shadowCaller.nextStartedActivity
        // The first show() produced the recorded intent; the second, made right after, recorded
        // nothing.
        assertNull(shadowCaller.nextStartedActivity)

        val titled = Robolectric.buildActivity(CommonFragActivity::class.java, intent).setup().get()
        // Idling the main looper runs the work posted during setup before the views are read.
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, titled.findViewById<View>(R.id.top_view).visibility)
        assertEquals("About Us", titled.findViewById<TextView>(R.id.top_title).text)
        assertTrue(titled.supportFragmentManager.findFragmentById(R.id.id_content) is AboutUsFragment)
        titled.findViewById<View>(R.id.top_left).performClick()
        // The top_left arrow finishes the hosting activity.
        assertTrue(titled.isFinishing)

        // Real time passes so that the next show() falls outside the window that dropped the
        // second call.
        Thread.sleep(850)
        CommonFragActivity.show(caller, null, AboutUsFragment::class.java.name)
        val untitled = Robolectric.buildActivity(CommonFragActivity::class.java, shadowCaller.nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        // A null title leaves the top bar GONE, while the fragment is still hosted.
        assertEquals(View.GONE, untitled.findViewById<View>(R.id.top_view).visibility)
        assertTrue(untitled.supportFragmentManager.findFragmentById(R.id.id_content) is AboutUsFragment)
    }

    private fun intentFor(fragment: Class<*>) =
        Intent(RuntimeEnvironment.getApplication(), CommonFragActivity::class.java).putExtra("fragmentClass", fragment.name)

    @Test
    fun recreatingKeepsTheShownFragmentsState() {
        val controller = Robolectric.buildActivity(CommonFragActivity::class.java, intentFor(FeedbackFragment::class.java)).setup()
        ShadowLooper.idleMainLooper()
        controller.get().findViewById<EditText>(R.id.et_feedback_content).setText("Drops every few minutes")
        // recreate() rebuilds the activity from saved state; the new instance must show the typed
        // text, so the restored form keeps its view state.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        assertEquals("Drops every few minutes", controller.get().findViewById<EditText>(R.id.et_feedback_content).text.toString())
    }

    @Test
    fun screensBelowANonGenericSubclassFindTheirViewModel() {
        // PlainActivityBelow is built and set up alone first; its setup must not throw.
        Robolectric.buildActivity(PlainActivityBelow::class.java).setup()
        val activity = Robolectric.buildActivity(CommonFragActivity::class.java, intentFor(AboutUsFragmentBelow::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        // The hosted fragment of a subclass two levels down must reach the resumed state.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.id_content)!!.isResumed)
    }
}
