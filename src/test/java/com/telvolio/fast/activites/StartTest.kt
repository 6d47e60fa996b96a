package com.telvolio.fast.activites

import com.telvolio.fast.AppDriver
import com.telvolio.fast.AppDriver.fragment
import com.telvolio.fast.fragments.HomeIcsFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstRunAcceptsTheAgreementAndLandsHomeWithANode() {
        val server = AppDriver.startServer()
        try {
            val activity = AppDriver.launchHome()
            assertNotNull(activity.selectNode)
            assertTrue(activity.fragment<HomeIcsFragment>()!!.isVisible)
        } finally {
            server.stop()
        }
    }
}
