/*
 * Checks the start order. Before the launcher activity runs, the application is already BaseApp,
 * but a JS request gives neither a load nor a script. After launch, the activity is on top, the
 * SDK is initialised, and the same request loads a video.
 */
package com.velvidex.b.base

import com.velvidex.b.base.ad.AdManager
import com.velvidex.base.business.base.BaseApp

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    @Test
    fun launcherStartsTheAdSdkThenJsRequestsReachIt() {
        assertTrue(RuntimeEnvironment.getApplication() is BaseApp)
        showVideoAD("{}")
        assertTrue(sdk.loads.isEmpty())
        assertTrue(scripts().isEmpty())

        val activity = launch()
        assertSame(activity, BaseApp.getTopActivity())
        assertTrue(AdManager.adSdkIsValid())
        showVideoAD("{}")
        assertEquals(listOf("video"), sdk.loads)
    }
}
