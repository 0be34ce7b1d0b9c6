/*
 * Calls AdShowBase directly, without JsCallNative's main-thread post. It expects the request's
 * toastObject to be shown, a repeat within a second to be ignored, and posName and level to be
 * echoed in the success.
 */
package com.velvidex.b.base

import com.velvidex.b.base.ad.group.AdShowBase

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 6: the base rewarded video. */
@RunWith(RobolectricTestRunner::class)
class BaseVideoTest : AppTest() {

    @Test
    fun echoesTheRequestShowsItsToastAndDebouncesOneSecond() {
        launch()
        val adShow = AdShowBase()
        val json = """{"posName":"task","level":3,"toastObject":{"content":"看完领金币"}}"""
        adShow.showVideoAD(json)
        idle()
        assertEquals("看完领金币", toastText())
        // Sent again at the same looper time, well inside one second, so only one load may be
        // recorded.
        adShow.showVideoAD(json)
        idle()
        assertEquals(listOf("video"), sdk.loads)

        ad().watch()
        idle()
        val success = js("showVideoAdCallback").single()
        assertEquals("success", success.getString("result"))
        assertEquals("task", success.getString("posName"))
        assertEquals(3, success.getInt("level"))
    }
}
