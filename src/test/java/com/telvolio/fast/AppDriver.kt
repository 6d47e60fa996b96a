package com.telvolio.fast

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telvolio.fast.activites.MainFragActivity
import com.telvolio.fast.fragments.AcceptFragment
import com.telvolio.fast.fragments.HomeIcsFragment
import de.blinkt.openvpn.core.OpenVPNService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.ApiServer
import java.time.Duration

/**
 * Runs the app under Robolectric as a user would: the server stand-in on the port of the app's
 * base_url, the launcher activity, and real time passing so the network threads can answer.
 */
object AppDriver {
    /**
     * Must equal the port in the app's base_url, or the app reaches no server.
     */
    const val PORT = 8765

    fun startServer(dataDir: String = "stubs/server/data"): ApiServer = ApiServer.start(PORT, dataDir)

    /** Lets [ms] of real time pass, running the main looper as it goes. */
    fun run(ms: Long) {
        // Real time and the looper clock move together in 20 ms steps, so delay-based timers keep
        // pace with the network threads.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /** Runs until [done] holds or [ms] of real time have passed; returns whether it held. */
    fun runUntil(ms: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            if (done()) return true
            run(50)
        }
        // One last check after the deadline, so a condition met during the final step still
        // counts.
        return done()
    }

    /** Robolectric answers bindService with a null binder unless the service is registered. */
    fun registerVpnService() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, OpenVPNService::class.java).setAction("com.telvolio.fast.START_SERVICE")
        val binder = Robolectric.setupService(OpenVPNService::class.java).onBind(intent)
        // Any bind to OpenVPNService now gets this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, OpenVPNService::class.java), binder)
    }

    fun launch(): ActivityController<MainFragActivity> {
        registerVpnService()
        // The service has to be registered before the activity starts, because it binds during
        // setup.
        return Robolectric.buildActivity(MainFragActivity::class.java).setup()
    }

    inline fun <reified F> MainFragActivity.fragment(): F? =
        supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()

    /** Launches, accepts the agreement on a first run, and waits for home with a selected node. */
    fun launchHome(controller: ActivityController<MainFragActivity> = launch()): MainFragActivity {
        val activity = controller.get()
        // Waits for whichever comes first: the agreement on a first run, or a node already chosen.
        runUntil { activity.fragment<AcceptFragment>()?.view != null || activity.selectNode != null }
        // Safe calls make this a no-op when there is no agreement screen.
        activity.fragment<AcceptFragment>()?.view?.findViewById<View>(R.id.tv_accept)?.performClick()
        // Both have to hold: a node selected and home showing.
        runUntil { activity.selectNode != null && activity.fragment<HomeIcsFragment>()?.isVisible == true }
        return activity
    }

    fun home(activity: MainFragActivity): HomeIcsFragment = activity.fragment<HomeIcsFragment>()!!

    /** The texts a person sees under [view]. */
    fun texts(view: View): List<String> {
        // A hidden view hides its whole subtree. Texts come depth-first in child order.
        if (view.visibility != View.VISIBLE) return emptyList()
        val out = mutableListOf<String>()
        if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) out.addAll(texts(view.getChildAt(i)))
        return out
    }
}
