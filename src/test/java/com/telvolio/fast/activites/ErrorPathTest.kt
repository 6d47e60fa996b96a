package com.telvolio.fast.activites

import android.view.View
import com.telvolio.fast.AppDriver
import com.telvolio.fast.AppDriver.fragment
import com.telvolio.fast.R
import com.telvolio.fast.fragments.AcceptFragment
import com.telvolio.fast.fragments.SelectNodeFragment
import com.telvolio.fast.util.ext.refreshAndSelectNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/** A server that answers an error or is down: the app says so and stays usable. */
@RunWith(RobolectricTestRunner::class)
class ErrorPathTest {
    /**
     * Read from resources so this check follows the string resource rather than a copied literal.
     */
    private val noNode = RuntimeEnvironment.getApplication().getString(R.string.no_node)

    /** Accepts the agreement, waits for the node list's error, then checks home still answers a tap. */
    private fun acceptAndSeeTheError(): MainFragActivity {
        val activity = AppDriver.launch().get()
        assertTrue(AppDriver.runUntil { activity.fragment<AcceptFragment>()?.view != null })
        activity.fragment<AcceptFragment>()!!.requireView().findViewById<View>(R.id.tv_accept).performClick()
        // The node list request failed, and its error reaches the user as this toast.
        assertTrue(AppDriver.runUntil { ShadowToast.getTextOfLatestToast() == "Network Error" })
        // No node was chosen, so the connect tap below has nothing to connect to.
        assertNull(activity.selectNode)
        AppDriver.home(activity).binding.ivConnect.performClick()
        // Home still handles a tap after the error: it answers with the no-node toast.
        assertEquals(noNode, ShadowToast.getTextOfLatestToast())
        return activity
    }

    /** The server list's refresh button fetches the nodes again; home then shows a node. */
    private fun refreshFromTheServerList(activity: MainFragActivity) {
        AppDriver.home(activity).binding.ltSelect.performClick()
        assertTrue(AppDriver.runUntil { activity.fragment<SelectNodeFragment>()?.view != null })
        activity.fragment<SelectNodeFragment>()!!.requireView().findViewById<View>(R.id.top_iv_right).performClick()
        assertTrue(AppDriver.runUntil { activity.selectNode != null })
    }

    @Test
    fun anErrorAnswerIsToldAndARefreshRecovers() {
        val server = AppDriver.startServer()
        try {
            // Forces v5/nodes to answer 500.
            server.setStatus("v5/nodes", 500)
            val activity = acceptAndSeeTheError()
            // Re-selecting from a list that never loaded says so and still ends its wait.
            var selected = false
            activity.refreshAndSelectNode { selected = true }
            // The callback must run within 3000 ms even though the list never loaded.
            assertTrue(AppDriver.runUntil(3000) { selected })
            assertEquals("Loading failed, please refresh the request!", ShadowToast.getTextOfLatestToast())
            // Status 0 lets v5/nodes answer normally again, so the refresh below can load nodes.
            server.setStatus("v5/nodes", 0)
            refreshFromTheServerList(activity)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aServerThatIsDownIsToldAndARefreshRecoversOnceItIsUp() {
        // No server runs yet, so the node request here fails with "Network Error"; the server only
        // starts afterwards.
        val activity = acceptAndSeeTheError()
        val server: ApiServer = AppDriver.startServer()
        try {
            refreshFromTheServerList(activity)
        } finally {
            server.stop()
        }
    }
}
