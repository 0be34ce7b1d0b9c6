/*
 * Compile-time constants, so Kotlin and Java callers inline the values.
 */
package com.velvidex.b.base.ad.utils

/** Ad position ids sent with each load. */
object Pos {
    const val FULLSCREEN_AD = 1
    const val SCREEN_ADS = 2
    const val VIDEO_TASK_VIDEO_OTHER = 3
}
