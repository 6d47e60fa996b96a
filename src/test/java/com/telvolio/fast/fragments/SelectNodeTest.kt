/*
 * Robolectric tests of the server list opened from home's server row. openList launches home and
 * returns the visible list. rows lays out the whole recycler so every adapter position has a view,
 * and row finds one row by its first text. The tests cover expanding a group and picking a node,
 * the general and premium tabs, VIP choices without a subscription, a recycled group row, and the
 * refresh and back arrows. App's companion holds the chosen tab, position and node, so resetChoice
 * clears it around every test.
 */
package com.telvolio.fast.fragments

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telvolio.fast.App
import com.telvolio.fast.AppDriver
import com.telvolio.fast.AppDriver.fragment
import com.telvolio.fast.R
import com.telvolio.fast.activites.MainFragActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 4: the server list opened from home's server row. */
@RunWith(RobolectricTestRunner::class)
class SelectNodeTest {
    /**
     * JUnit makes a new instance for each test, so every test starts its own server here, and
     * stop() ends it.
     */
    private val server = AppDriver.startServer()
    private lateinit var activity: MainFragActivity

    /** The list's tab, position and choice live in App's companion, which outlives a test. */
    @Before
    @After
    fun resetChoice() {
        App.isGeneralServer = true
        App.selectNodePosition = 0
        App.nowSelectClazzGroupNode = null
        App.nowSelectNode = null
    }

    @After
    fun stop() = server.stop()

    private fun openList(): SelectNodeFragment {
        activity = AppDriver.launchHome()
        AppDriver.home(activity).binding.ltSelect.performClick()
        assertTrue(AppDriver.runUntil(3000) { activity.fragment<SelectNodeFragment>()?.isVisible == true })
        return activity.fragment<SelectNodeFragment>()!!
    }

    /** The list's rows, all laid out. */
    private fun rows(list: SelectNodeFragment): List<View> {
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler)
        // An exact 1080 by 8000 pixel size lets every row be laid out. A row left off screen would
        // have no view holder, and the !! below would throw.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 8000)
        return (0 until recycler.adapter!!.itemCount).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * A row's first text is its title, such as "Japan(1)".
     */
    private fun row(list: SelectNodeFragment, title: String) = rows(list).first { AppDriver.texts(it).firstOrNull() == title }

    private fun tap(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        // The 100 ms run lets the click's posted work finish before the next lookup.
        AppDriver.run(100)
    }

    /**
     * A row counts as VIP only when its iv_number badge exists and is visible.
     */
    private fun vip(row: View) = row.findViewById<View>(R.id.iv_number)?.visibility == View.VISIBLE

    @Test
    fun aNodeChosenInAnExpandedGroupIsShownOnHomeAndConnects() {
        val list = openList()
        // A group row's second text is its ping, shown as digits followed by ms.
        assertTrue(AppDriver.texts(row(list, "United States(2)"))[1].matches(Regex("\\d+ms")))
        // lt_left expands the group, showing its nodes in lt_child. The row is looked up again
        // afterwards because rows() lays the list out anew.
        tap(row(list, "United States(2)"), R.id.lt_left)
        val children = row(list, "United States(2)").findViewById<ViewGroup>(R.id.lt_child)
        assertEquals(View.VISIBLE, children.visibility)
        // single() fails unless exactly one child's first text is the node id.
        val dallas = (0 until children.childCount).map { children.getChildAt(it) }.single { AppDriver.texts(it)[0] == "US-Dallas-02" }
        // lt_right on a node chooses it: the list closes, home shows the id and starts connecting.
        tap(dallas, R.id.lt_right)

        val home = AppDriver.home(activity)
        assertTrue(AppDriver.runUntil(3000) { home.isVisible && activity.fragment<SelectNodeFragment>() == null })
        assertEquals("US-Dallas-02", activity.selectNode!!.node_id)
        assertEquals("US-Dallas-02", home.binding.tvSelectName.text.toString())
        assertEquals("Connecting…", home.binding.tvStatus.text.toString())
    }

    @Test
    fun theTabsSplitTheClassesAndTappingTheActiveTabChangesNothing() {
        val list = openList()
        // The general tab lists the auto row, the free groups, a notice row, then further groups.
        // The bracketed count matches the group's nodes, for example two children for United
        // States.
        val general = listOf("Auto Select", "United States(2)", "Netherlands(1)", "Upgrade to Premium to use these servers", "Singapore(2)", "Japan(1)", "Canada(1)")
        assertEquals(general, rows(list).map { AppDriver.texts(it)[0] })
        // The auto row's last text is a ping.
        assertTrue(AppDriver.texts(rows(list)[0]).last().matches(Regex("\\d+ms")))

        tap(list.requireView(), R.id.tv_tab2)
        // The second tap on the already active tab must leave the list as it was.
        tap(list.requireView(), R.id.tv_tab2)
        val premium = rows(list)
        // Without a subscription the premium tab starts with its notice and marks every group VIP.
        assertEquals(listOf("Available to you after subscribing", "Auto Select", "United Kingdom(2)", "Germany(2)", "United States(1)", "France(1)"), premium.map { AppDriver.texts(it)[0] })
        // drop(1) skips the notice row, which carries no badge.
        assertTrue(premium.drop(1).all { vip(it) })

        // Back on the general tab, no row carries a badge.
        tap(list.requireView(), R.id.tv_tab1)
        assertEquals(general, rows(list).map { AppDriver.texts(it)[0] })
        assertTrue(rows(list).none { vip(it) })
    }

    @Test
    fun vipChoicesWithoutASubscriptionOpenSubscribeAndFreeOnesAreChosen() {
        val list = openList()
        val before = activity.selectNode
        tap(list.requireView(), R.id.tv_tab2)
        // Choosing a whole VIP group opens the subscribe screen instead of choosing it.
        tap(row(list, "United Kingdom(2)"), R.id.lt_right)
        assertTrue(AppDriver.runUntil(3000) { activity.fragment<SubscribeFragment>()?.isVisible == true })
        activity.onBackPressed()
        assertTrue(AppDriver.runUntil(3000) { list.isVisible && activity.fragment<SubscribeFragment>() == null })

        tap(row(list, "United Kingdom(2)"), R.id.lt_left)
        // The first node of the expanded VIP group also leads to subscribe, and the selected node
        // stays what it was before.
        tap(row(list, "United Kingdom(2)").findViewById<ViewGroup>(R.id.lt_child).getChildAt(0), R.id.lt_right)
        assertTrue(AppDriver.runUntil(3000) { activity.fragment<SubscribeFragment>()?.isVisible == true })
        assertEquals(before, activity.selectNode)
        activity.onBackPressed()
        assertTrue(AppDriver.runUntil(3000) { list.isVisible })

        tap(list.requireView(), R.id.tv_tab1)
        // A free group chosen with lt_right sends its node home. Japan has one node, JP-Tokyo-01.
        tap(row(list, "Japan(1)"), R.id.lt_right)
        assertTrue(AppDriver.runUntil(3000) { AppDriver.home(activity).isVisible })
        assertEquals("JP-Tokyo-01", activity.selectNode!!.node_id)
    }

    @Test
    fun aRecycledGroupRowWhosePingsAreNotInKeepsNoChildrenOfTheGroupItShowedBefore() {
        val list = openList()
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler)
        val data = list.adapter.data
        val us = data.indexOfFirst { it.group_name == "United States" }
        val japan = data.indexOfFirst { it.group_name == "Japan" }
        // A holder made outside the recycler and bound twice mimics a recycled row. It is bound
        // first to the US group, which fills lt_child with two nodes, then to Japan.
        val holder = list.adapter.onCreateViewHolder(recycler, list.adapter.getItemViewType(us))
        list.adapter.onBindViewHolder(holder, us)
        val children = holder.itemView.findViewById<ViewGroup>(R.id.lt_child)
        assertEquals(2, children.childCount)
        // Japan's node gets ping 0 before the rebind, so its pings are not in. The rebind must
        // then show no children rather than keep the two from the US group.
        data[japan].group_nodes!![0].ping = 0
        list.adapter.onBindViewHolder(holder, japan)
        assertEquals(0, children.childCount)
    }

    @Test
    fun refreshAsksTheServerAgainAndTheBackArrowKeepsTheMarkedNodeWithoutConnecting() {
        val list = openList()
        // Launching home already asked for v5/nodes, so the count before the tap is the baseline.
        val asked = server.received("v5/nodes").size
        val refresh = list.requireView().findViewById<View>(R.id.top_iv_right)
        refresh.performClick()
        assertNotNull(refresh.animation)
        // The refresh counts as done once a new request has arrived and the icon has stopped
        // spinning.
        assertTrue(AppDriver.runUntil { server.received("v5/nodes").size > asked && refresh.animation == null })

        // Nothing chosen yet: the list marks the auto group, whose best node goes home.
        val marked = list.adapter.data[0].bestNode
        // The back arrow sends the marked node home without connecting. After a further 500 ms the
        // status still reads Tap to connect.
        tap(list.requireView(), R.id.top_left)
        val home = AppDriver.home(activity)
        assertTrue(AppDriver.runUntil(3000) { home.isVisible && activity.fragment<SelectNodeFragment>() == null })
        assertEquals(marked, activity.selectNode)
        assertEquals(marked!!.node_id, home.binding.tvSelectName.text.toString())
        AppDriver.run(500)
        assertEquals("Tap to connect", home.binding.tvStatus.text.toString())
        assertFalse(home.isStartVpn)
    }
}
