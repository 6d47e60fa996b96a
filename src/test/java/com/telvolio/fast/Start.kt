package com.telvolio.fast

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * The start command (README "Start"): runs [StartRun] in Robolectric's JUnit runner, the only
 * place Robolectric runs, and exits with its result.
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        // Set before JUnitCore starts, so the Robolectric runner reads it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val result = JUnitCore.runClasses(StartRun::class.java)
        // Traces go out before exitProcess ends the JVM.
        result.failures.forEach { println(it.trace) }
        // Exit code 0 on success, 1 on any failure.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
