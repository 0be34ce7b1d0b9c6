/*
 * Runs rewarded-video requests against the known ad and checks what JS and the viewer receive. JS
 * gets a show notice before success, and skip and no-fill each bring their own toast and result.
 * The withdrawal prompt appears in the custom toast while the ad is shown.
 */
package com.velvidex.b.base


import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 1 and 2: the rewarded video for JS, and the withdrawal prompt shown with it. */
@RunWith(RobolectricTestRunner::class)
class RewardVideoTest : AppTest() {

    @Before
    fun start() {
        launch()
        serveKnownAd()
    }

    @Test
    fun watchedVideoTellsJsItShowedThenSucceeded() {
        showVideoAD()
        ad().watch()
        idle()
        val calls = js("showVideoAdCallback")
        // onShowAd reaches JS first, when the ad is shown, and success comes second, after the
        // watch.
        assertEquals(listOf("onShowAd", "success"), calls.map { it.getString("result") })
        assertSuccessOfKnownAd(calls[1])
    }

    @Test
    fun skippedVideoShowsTheSkipToastAndSendsSkipWithEcpm() {
        showVideoAD()
        ad().skip()
        idle()
        assertEquals("跳过广告，翻倍失败~", toastText())
        assertEquals("""{"result":"skip","ecpm":12}""", js("showVideoAdCallback").last().toString())
    }

    @Test
    fun noFillShowsTheFailureToastAndSendsError() {
        sdk.fill = false
        showVideoAD()
        assertEquals("视频溜走了，领取失败～", toastText())
        assertEquals(listOf("error"), results("showVideoAdCallback"))
    }

    @Test
    fun promptShowsTheWithdrawalProgressWhenTheAdShows() {
        showVideoAD("""{"posName":"task","prompt":{"status":1,"need":3}}""")
        // Read right after the request, while the ad is on screen, not after it closes.
        assertEquals("再看3个视频即可提现", customToastText())
        ad().skip()
        idle()

        showVideoAD()
        // A request without a prompt shows a different custom-toast text, so the earlier prompt is
        // not carried over.
        assertEquals("正在加载视频…", customToastText())
    }
}
