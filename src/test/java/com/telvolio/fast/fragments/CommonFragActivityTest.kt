package com.telvolio.fast.fragments

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.telvolio.fast.R
import com.telvolio.fast.activites.CommonFragActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CommonFragActivityTest {

    @Test
    fun showOpensAFragmentByClassNameWithItsTitleAndDropsAQuickSecondCall() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val shadowCaller = shadowOf(caller)
        CommonFragActivity.show(caller, "About Us", AboutUsFragment::class.java.name)
        CommonFragActivity.show(caller, null, AboutUsFragment::class.java.name)
        val intent = shadowCaller.nextStartedActivity
        assertNull(shadowCaller.nextStartedActivity)

        val titled = Robolectric.buildActivity(CommonFragActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, titled.findViewById<View>(R.id.top_view).visibility)
        assertEquals("About Us", titled.findViewById<TextView>(R.id.top_title).text)
        assertTrue(titled.supportFragmentManager.findFragmentById(R.id.id_content) is AboutUsFragment)
        titled.findViewById<View>(R.id.top_left).performClick()
        assertTrue(titled.isFinishing)

        Thread.sleep(850)
        CommonFragActivity.show(caller, null, AboutUsFragment::class.java.name)
        val untitled = Robolectric.buildActivity(CommonFragActivity::class.java, shadowCaller.nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, untitled.findViewById<View>(R.id.top_view).visibility)
        assertTrue(untitled.supportFragmentManager.findFragmentById(R.id.id_content) is AboutUsFragment)
    }
}
