/*
 * Sends screen-ad requests through JsCallNative and reads the results passed to screenAdsCallBack.
 */
package com.velvidex.b.base

import com.velvidex.b.base.js.call.JsCallNative

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 5: the screen ad for JS. */
@RunWith(RobolectricTestRunner::class)
class ScreenAdTest : AppTest() {

    @Before
    fun start() {
        launch()
    }

    private fun request(json: String) {
        JsCallNative.G1710.showScreenAds(json)
        idle()
    }

    @Test
    fun shownScreenAdSendsSuccessThenCloseWhenClosed() {
        request("""{"posName":"home"}""")
        assertEquals(listOf("success"), results("screenAdsCallBack"))
        // No idle follows close, so screen_close must reach JS within the close call itself.
        ad().close()
        assertEquals(listOf("success", "screen_close"), results("screenAdsCallBack"))
    }

    @Test
    fun noFillOrARequestThatIsNotJsonSendsError() {
        sdk.fill = false
        request("""{"posName":"home"}""")
        // Text that is not JSON fails before any load starts, which is why two requests leave only
        // one screen entry in loads.
        request("not json")
        assertEquals(listOf("error", "error"), results("screenAdsCallBack"))
        assertEquals(listOf("screen"), sdk.loads)
    }
}
