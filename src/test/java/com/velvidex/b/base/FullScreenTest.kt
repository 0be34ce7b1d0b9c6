/*
 * Requests with videoType 1 go through showVideoAD. They must load a full-screen video and show a
 * loading dialog while it loads. They report success, skip or error to JS, and after a no-fill a
 * screen ad is loaded as a fallback. showFullScreenAds reports to its own JS callback. Every test
 * starts from the launched app with the SDK serving the known ad.
 */
package com.velvidex.b.base

import com.velvidex.b.base.ad.base.AdFullScreen
import com.velvidex.b.base.ad.base.AdFullVideo
import com.velvidex.b.base.ad.utils.Pos
import com.velvidex.b.base.js.call.JsCallNative
import com.velvidex.base.business.base.BaseApp

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Jobs 3 and 4: the full-screen video (videoType 1) and the full-screen ad for JS. */
@RunWith(RobolectricTestRunner::class)
class FullScreenTest : AppTest() {

    private val fullScreenVideo = """{"posName":"task","videoType":1}"""

    @Before
    fun start() {
        launch()
        serveKnownAd()
    }

    @Test
    fun watchedFullScreenVideoShowsLoadingDialogThenSucceeds() {
        // A one-second load keeps the request pending, so the dialog can be checked before the ad
        // answers.
        sdk.loadMillis = 1000
        showVideoAD(fullScreenVideo)
        // Checked right after the request's idle, before the looper clock moves the 1000 ms to the
        // answer.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        idleFor(1000)
        // The answer dismisses the dialog before the ad is watched.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        ad().watch()
        idle()
        assertSuccessOfKnownAd(js("showVideoAdCallback").single())
    }

    @Test
    fun fullScreenVideoIsAskedForAtTheGivenPosition() {
        // Built directly with 2 in the third place, which must reach the SDK unchanged as the
        // request's position.
        AdFullScreen.with(BaseApp.getTopActivity()!!, "task", 2, null, Pos.FULLSCREEN_AD, false).load("")
        idle()
        assertEquals(2, ad().config.position)
    }

    @Test
    fun skippedFullScreenVideoSendsSkipWithEcpm() {
        showVideoAD(fullScreenVideo)
        ad().skip()
        idle()
        // An exact text comparison: key order and the absence of other keys are part of the
        // expectation, and 12.9 becomes 12.
        assertEquals("""{"result":"skip","ecpm":12}""", js("showVideoAdCallback").single().toString())
    }

    @Test
    fun failedFullScreenVideoSendsErrorThenFallsBackToAScreenAd() {
        sdk.fill = false
        showVideoAD(fullScreenVideo)
        assertEquals(listOf("error"), results("showVideoAdCallback"))
        // The screen load follows the failed full-screen load, yet JS hears only a single error.
        assertEquals(listOf("fullScreenVideo", "screen"), sdk.loads)
    }

    @Test
    fun refusedExposureSendsErrorWithNoFallback() {
        sdk.canExposure = false
        showVideoAD(fullScreenVideo)
        assertEquals(listOf("error"), results("showVideoAdCallback"))
        // A refused exposure stops before any load, so no fallback is tried either.
        assertTrue(sdk.loads.isEmpty())
    }

    @Test
    fun promptWithNoVideoLeftTellsThatWithdrawalIsReached() {
        showVideoAD("""{"posName":"task","videoType":1,"prompt":{"status":1,"need":0}}""")
        assertEquals("已达到提现条件", customToastText())
    }

    @Test
    fun fullScreenAdTellsJsWhenItClosesOrFails() {
        JsCallNative.G1710.showFullScreenAds("""{"posName":"p"}""")
        idle()
        ad().watch()
        idle()
        AdFullVideo.lastCompleteMills = 0L // past the cooldown
        sdk.fill = false
        JsCallNative.G1710.showFullScreenAds("""{"posName":"p"}""")
        idle()
        // The close of the watched ad and the no-fill failure arrive in the order of the requests.
        assertEquals(listOf("full_screen_close", "error"), results("fullScreenAdsCallBack"))
        // Both requests reached the SDK; the second failed for no fill rather than being refused
        // by a cooldown.
        assertEquals(listOf("fullScreenVideo", "fullScreenVideo"), sdk.loads)
    }
}
