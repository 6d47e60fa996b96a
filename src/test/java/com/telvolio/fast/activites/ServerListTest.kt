/*
 * Checks how the server list is handled after home launches. The test reads the activity's node
 * rows and checks that every ordinary node was pinged and that each group's bestNode has the
 * lowest ping. It then checks that the auto row took the best ping of its class and that home
 * shows that node's name and flag. It also checks that v3/statistics carries the same node and
 * ping pairs. A second test serves an edited copy of the stub data, with a subscription set in the
 * cache, and checks that home picks the single remaining auto group.
 */
package com.telvolio.fast.activites

import com.google.gson.Gson
import com.telvolio.fast.App
import com.telvolio.fast.AppDriver
import com.telvolio.fast.modle.NodesBean
import de.blinkt.openvpn.utils.CacheUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Job 2: v5/nodes decrypted, pinged, the best node of each group chosen, shown on home; v3/statistics. */
@RunWith(RobolectricTestRunner::class)
class ServerListTest {
    /**
     * Started for each test instance; the second test stops it so that its own stub serves the
     * launch.
     */
    private val server = AppDriver.startServer()

    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun stop() = server.stop()

    @Test
    fun homeShowsTheBestNodeAndTheStatisticsCarryThePings() {
        val activity = AppDriver.launchHome()
        val home = AppDriver.home(activity)
        val rows = activity.nodesBean!!.clazzList
        // Auto rows and notice rows are left out, so the ping and statistics checks below cover
        // only ordinary group rows.
        val plain = rows.filter { it.isAuto() != 1 && it.isNotice() == 0 }
        // Every node pinged; each group's best node is its lowest ping, an auto row's the best of its class.
        assertTrue(plain.flatMap { it.group_nodes!! }.all { it.ping > 0 })
        // For example, a group with pings 40, 25 and 90 must carry a bestNode with ping 25; only
        // ping values are compared, so either of two tied nodes passes.
        plain.forEach { assertEquals(it.group_nodes!!.minOf { n -> n.ping }, it.bestNode!!.ping) }
        val freeAuto = rows.first { it.isAuto() == 1 }
        // The auto row's best ping must equal the smallest best ping among the ordinary rows that
        // share its class_id.
        assertEquals(plain.filter { it.class_id == freeAuto.class_id }.minOf { it.bestNode!!.ping }, freeAuto.bestNode!!.ping)
        // Home shows the free auto group's best node: its name and a flag.
        assertEquals(App.autoSelectNodeList[0].bestNode!!.node_id, activity.selectNode!!.node_id)
        assertEquals(activity.selectNode!!.node_id, home.binding.tvSelectName.text.toString())
        // The flag drawable may arrive later than the text, so this wait is given 3000 rather than
        // the default used elsewhere.
        assertTrue(AppDriver.runUntil(3000) { home.binding.ivTouxiang.drawable != null })

        assertTrue(AppDriver.runUntil { server.received("v3/statistics").isNotEmpty() })
        // "info" is parsed as a JSON array of NodeStatus; the (node_id, ping) lists must be equal
        // in order, so the report follows row order and holds only ordinary nodes.
        val info = Gson().fromJson(server.last("v3/statistics").field("info"), Array<NodesBean.NodeStatus>::class.java)
        assertEquals(plain.flatMap { it.group_nodes!! }.map { it.node_id to it.ping }, info.map { it.node_id to it.ping })
        assertNotNull(server.last("v3/statistics").field("user"))
    }

    @Test
    fun aSubscriberWhoseListHasASingleAutoGroupGetsItsBestNode() {
        // The shared server is stopped so that the stub built on the edited copy below can serve
        // this launch.
        server.stop()
        val dir = tmp.newFolder("data")
        // The edit happens in a temporary copy, so the stub data files that other tests read stay
        // unchanged.
        File("stubs/server/data").copyRecursively(dir)
        val nodes = File(dir, "nodes.json")
        // Only the free class keeps its auto group.
        nodes.writeText(nodes.readText().replace(Regex("\\{\"group_name\": \"Auto Select\"[^}]*\\},\\s*(?=\\{\"group_name\": \"United Kingdom\")"), ""))
        // Purchase query time, subscription reply and subscribed flag are all written before
        // launch, so the app reads them at start.
        CacheUtil.savePurchaseQueryDate(System.currentTimeMillis())
        CacheUtil.saveSubscribe_D("""{"code":200,"msg":"ok","expirtime":1767225600}""")
        CacheUtil.saveSub(true)
        val single = AppDriver.startServer(dir.path)
        try {
            val activity = AppDriver.launchHome()
            assertEquals(1, App.autoSelectNodeList.size)
            assertEquals(App.autoSelectNodeList[0].bestNode!!.node_id, activity.selectNode!!.node_id)
        } finally {
            // The finally block stops the second stub even when an assertion above fails.
            single.stop()
        }
    }
}
