/*
 * Sends rewarded-video requests from JS after breaking one rule through the SDK's fields or
 * AdVideo's last completion time. Each time it expects an error result, and where a load never
 * starts, it expects no load to be recorded.
 */
package com.velvidex.b.base

import com.velvidex.b.base.ad.base.AdVideo
import com.velvidex.base.business.cache.AppCache

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 7: the rules the rewarded video rests on. */
@RunWith(RobolectricTestRunner::class)
class AdRulesTest : AppTest() {

    @Before
    fun start() {
        launch()
    }

    @Test
    fun refusedExposureShowsTheLimitToastAndSendsErrorWithNoLoad() {
        sdk.canExposure = false
        showVideoAD()
        assertEquals("观看广告次数达到上限～", toastText())
        assertEquals(listOf("error"), results("showVideoAdCallback"))
        assertTrue(sdk.loads.isEmpty())
    }

    @Test
    fun secondVideoWithinTheLimitShowsTheWaitAndSendsError() {
        showVideoAD()
        ad().watch()
        idle()
        // Moves the last completion 10 s into the past without waiting: with the 30 s limit, 30 -
        // 10 = 20 s remain, which is the number the toast must show.
        AdVideo.lastCompleteMills -= 10_000 // watched 10 s ago
        showVideoAD()
        val wait = AppCache.Group.data.scanVideoLimit - 10
        assertEquals("不能频繁观看视频，请于${wait}秒后重试", toastText())
        assertEquals("error", results("showVideoAdCallback").last())
        // Only the first request loaded; the second was refused before it could load.
        assertEquals(listOf("video"), sdk.loads)
    }

    @Test
    fun loadSlowerThanAdTimeoutSendsErrorAndTheLateAdIsNotShown() {
        // (10 + 1) × 1000 = 11000 ms, one second past the default timeout.
        sdk.loadMillis = (AppCache.Group.data.adTimeout + 1) * 1000L
        showVideoAD()
        idleFor(sdk.loadMillis)
        assertEquals(listOf("error"), results("showVideoAdCallback"))
        // The ad answers at 11000 ms, after the timeout has already sent error, and must not reach
        // the screen.
        assertNull(sdk.onScreen)
    }

    @Test
    fun renderTypeTwoSendsError() {
        // The SDK's default render type is 1; with 2, the request must end in error with nothing
        // shown.
        sdk.renderType = 2
        showVideoAD()
        assertEquals(listOf("error"), results("showVideoAdCallback"))
        assertNull(sdk.onScreen)
    }
}
