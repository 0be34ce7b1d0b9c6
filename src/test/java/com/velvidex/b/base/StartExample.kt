/*
 * Prints the launched activity's class and, after the ad is watched, every script JS was handed,
 * for a person to read; it asserts nothing.
 */
package com.velvidex.b.base

import com.velvidex.b.base.js.call.JsCallNative

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start example (not a test: Surefire's default run leaves it out). It starts the program
 * from its manifest, plays the JS engine's part with one rewarded-video request, lets the ad SDK
 * stand-in's viewer watch the ad to the end, and prints what JS received.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample : AppTest() {

    @Test
    fun run() {
        println("launched: ${launch().javaClass.name}")
        JsCallNative.G1710.showVideoAD("""{"posName":"start_example"}""")
        idle()
        ad().watch()
        // Runs any work posted during the watch before the scripts are read.
        idle()
        scripts().forEach { println("JS got: $it") }
    }
}
