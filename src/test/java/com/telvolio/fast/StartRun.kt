/*
 * Drives one full start-up under Robolectric with native graphics on a 360 × 640 dp xhdpi screen.
 * AppDriver starts the local server and registers the VPN service binding, and the activity is
 * built from the manifest's launch intent. Each stage is awaited by polling its view state, then
 * its visible texts are printed. The run ends by saving home as a PNG and listing the request
 * paths the server saw.
 */
package com.telvolio.fast

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.telvolio.fast.AppDriver.fragment
import com.telvolio.fast.activites.MainFragActivity
import com.telvolio.fast.fragments.AcceptFragment
import com.telvolio.fast.fragments.HomeIcsFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: what the start command ([Start]) runs. The app as Android starts it (the Application
 * from the manifest, then the launcher activity) against the server stand-in; prints the screen at
 * splash, agreement and home, accepts the agreement as a user does, and saves home as a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartRun {
    @Test
    fun start() {
        // Started before the app so its first requests get answers.
        val server = AppDriver.startServer()
        try {
            val app = RuntimeEnvironment.getApplication()
            println("Application: ${app.javaClass.name}")
            // Fails here if the manifest declares no launcher activity.
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            println("Launcher: ${launch.component!!.className}")
            @Suppress("UNCHECKED_CAST")
            val clazz = Class.forName(launch.component!!.className) as Class<out Activity>
            // Registered before setup so a bind made during start-up gets a real binder.
            AppDriver.registerVpnService()
            // The cast fails if the launcher is not MainFragActivity.
            val activity = Robolectric.buildActivity(clazz, launch).setup().get() as MainFragActivity
            AppDriver.runUntil { activity.binding.ltSplashTitle.visibility == View.VISIBLE }
            show("splash", activity.binding.ltSplash)
            AppDriver.runUntil { activity.fragment<AcceptFragment>()?.view != null }
            // A further second of main-looper time passes before the agreement texts are read.
            AppDriver.run(1000)
            show("agreement", activity.window.decorView)
            activity.fragment<AcceptFragment>()!!.requireView().findViewById<View>(R.id.tv_accept).performClick()
            AppDriver.runUntil { activity.selectNode != null && activity.fragment<HomeIcsFragment>()?.isVisible == true }
            AppDriver.run(1500)
            show("home", activity.window.decorView)
            val root = activity.window.decorView
            // The qualifiers give a 720 × 1280 px screen (360 × 640 dp at density 2); a zero width
            // or height would make createBitmap throw.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/start-home.png").absoluteFile
            // Creates target/ when it is absent so the PNG can be written.
            png.parentFile.mkdirs()
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot of home: $png")
            println("Server received: " + server.received().joinToString { it.path })
        } finally {
            // Frees the fixed port even when a step fails.
            server.stop()
        }
    }

    private fun show(screen: String, view: View) = println("[$screen] " + AppDriver.texts(view).joinToString(" | "))
}
