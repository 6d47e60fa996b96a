/*
 * Robolectric tests of the location screen opened from home's right top button. Each test goes
 * through openLocation. It starts the local API server on a data folder, launches home, taps the
 * button, waits for the screen, and passes the controller and screen to a check. The server is
 * stopped even when the check fails. Expected texts are taken from the activity's selected node,
 * so the tests hold whichever node the data makes current.
 */
package com.telvolio.fast.fragments

import android.view.View
import com.telvolio.fast.AppDriver
import com.telvolio.fast.AppDriver.fragment
import com.telvolio.fast.R
import com.telvolio.fast.activites.MainFragActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.io.File

/** Job 5: home's right top button shows where the selected node is. */
@RunWith(RobolectricTestRunner::class)
class LocationTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * The check runs inside the try, so a failing assertion still reaches server.stop() and the
     * next test can start its own server.
     */
    private fun openLocation(dataDir: String, check: (ActivityController<MainFragActivity>, LocationFragment) -> Unit) {
        val server = AppDriver.startServer(dataDir)
        try {
            val controller = AppDriver.launch()
            val activity = AppDriver.launchHome(controller)
            AppDriver.home(activity).binding.navbarRight.performClick()
            assertTrue(AppDriver.runUntil(3000) { activity.fragment<LocationFragment>()?.isVisible == true })
            check(controller, activity.fragment<LocationFragment>()!!)
        } finally {
            server.stop()
        }
    }

    /**
     * Reads the four text views in the order the screen lays them out: country, city, latitude,
     * longitude.
     */
    private fun shown(screen: LocationFragment) = with(screen.binding) {
        listOf(tvCountry, tvCity, tvLat, tvLon).map { it.text.toString() }
    }

    @Test
    fun showsTheSelectedNodesPlaceWithoutAMapAndRefreshRedraws() {
        openLocation("stubs/server/data") { controller, screen ->
            val node = controller.get().selectNode!!
            // node_geo holds longitude first, then latitude, so "a,b" gives lon = a and lat = b.
            // The expected list then reorders them to match the views.
            val (lon, lat) = node.node_geo.split(",")
            val expected = listOf(node.node_country, node.node_city, lat, lon)
            assertEquals(expected, shown(screen))
            // No Google Play services here: the map never comes, the screen stays.
            assertNull(screen.mMap)

            // Blanking the city makes a redraw visible: only a refresh that rebinds the node can
            // bring the expected list back.
            screen.binding.tvCity.text = ""
            val refresh = screen.requireView().findViewById<View>(R.id.top_iv_right)
            refresh.performClick()
            AppDriver.run(100)
            // The refresh icon spins while the reload runs, and the texts already match again at
            // this point. The animation must then clear within three seconds.
            assertNotNull(refresh.animation)
            assertEquals(expected, shown(screen))
            assertTrue(AppDriver.runUntil(3000) { refresh.animation == null })
        }
    }

    @Test
    fun theScreenOpenWhenTheActivityIsRecreatedStillShowsTheSelectedNode() {
        openLocation("stubs/server/data") { controller, _ ->
            val country = controller.get().selectNode!!.node_country
            // recreate() destroys the activity and builds a new one, so the screen is fetched
            // again from the new activity rather than reused from the old reference.
            controller.recreate()
            // The new activity loads the nodes again; the restored screen then shows the node's place.
            val screen = controller.get().fragment<LocationFragment>()!!
            assertTrue(AppDriver.runUntil { screen.isResumed && screen.binding.tvCountry.text.toString() == country })
        }
    }

    @Test
    fun missingCityAndGeoShowDashes() {
        val dir = tmp.newFolder("data")
        // Working on a copy in a temporary folder leaves the shared data folder untouched for the
        // other tests.
        File("stubs/server/data").copyRecursively(dir)
        val nodes = File(dir, "nodes.json")
        // Every node_city or node_geo value becomes empty, for example "node_city": "X" turns into
        // "node_city": "". $1 keeps which of the two keys matched.
        nodes.writeText(nodes.readText().replace(Regex("\"node_(city|geo)\": \"[^\"]*\""), "\"node_$1\": \"\""))
        openLocation(dir.path) { controller, screen ->
            assertEquals(listOf(controller.get().selectNode!!.node_country, "---", "---", "---"), shown(screen))
        }
    }
}
