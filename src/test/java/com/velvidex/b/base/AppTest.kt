/*
 * The tests extend this class. JUnit runs its @Before before each subclass's own @Before, so the
 * SDK singleton and the three cooldown timestamps are reset before launch initialises the SDK. The
 * helpers start the app from its manifest, send JS requests, and drive the main looper. Others
 * read back what JS received, parsed from the log lines under the bridge's tag, and what the
 * latest toasts show.
 */
package com.velvidex.b.base

import android.app.Activity
import android.os.Looper
import android.widget.TextView

import com.coohua.adsdkgroup.AdSDK
import com.coohua.adsdkgroup.model.video.CAdVideoData
import com.velvidex.b.base.ad.base.AdFullScreen
import com.velvidex.b.base.ad.base.AdFullVideo
import com.velvidex.b.base.ad.base.AdVideo
import com.velvidex.b.base.js.call.JsCallNative

import java.time.Duration

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * What the tests and the start example share: a new ad SDK stand-in and no cooldown left from an
 * earlier test, the launcher activity started as Android starts it, and what JS received.
 */
abstract class AppTest {

    /**
     * A getter, not a stored value: after reset it returns the new instance, so a test never holds
     * an old SDK.
     */
    val sdk: AdSDK get() = AdSDK.instance()

    @Before
    fun resetAdState() {
        AdSDK.reset()
        // Zero as the last completion time puts every cooldown far in the past, so the first
        // request of a test is never refused for timing.
        AdVideo.lastCompleteMills = 0L
        AdFullScreen.lastCompleteMills = 0L
        AdFullVideo.lastCompleteMills = 0L
    }

    /** Starts the manifest's launcher activity. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // Throws a NullPointerException if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // setup drives create, start and resume, so MainActivity.onCreate initialises the SDK and
        // BaseApp records the activity as the top one.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Has the SDK serve an ad with an eCPM of 12.9, adid 7 and hid "h7". */
    fun serveKnownAd() {
        // 12.9 separates truncation from rounding: truncation gives 12, while rounding would give
        // 13.
        sdk.ecpm = 12.9
        sdk.adid = 7
        sdk.hid = "h7"
    }

    /** The success JS gets for that ad: the eCPM truncated, skip 0, and the SDK's version. */
    fun assertSuccessOfKnownAd(success: JSONObject) {
        assertEquals("success", success.getString("result"))
        assertEquals(12, success.getInt("ecpm"))
        assertEquals(0, success.getInt("skip"))
        assertEquals(7, success.getInt("adid"))
        // Compared with what the SDK reports, so the test holds for whatever version string is in
        // use.
        assertEquals(sdk.sdkVersion, success.getString("sdkVersion"))
        assertEquals("h7", success.getString("hid"))
    }

    /** The game's JS asks for a video, and the main thread runs what that starts. */
    fun showVideoAD(json: String = """{"posName":"task"}""") {
        JsCallNative.G1710.showVideoAD(json)
        // The JS call only posts to the main looper, so nothing happens until idle runs the posted
        // work and any load that is due at once.
        idle()
    }

    /**
     * Runs only the tasks due at the current looper time; a delayed load needs idleFor.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the given time pass on the main looper, running what falls due. */
    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The ad on screen, as the viewer sees it. */
    fun ad(): CAdVideoData<*> = sdk.onScreen!!

    /** The scripts JS was handed, in order. */
    fun scripts(): List<String> =
        ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).map { it.msg }

    /** The arguments the JS function was called with, in order. */
    fun js(function: String): List<JSONObject> = scripts()
        .filter { it.startsWith("$function(") }
        .map { JSONObject(it.substring(function.length + 1, it.lastIndexOf(')'))) }

    /**
     * js keeps the scripts that start with the name and "(", so a function cbx is not taken for
     * cb. It parses the text between that "(" and the last ")": cb({"result":"error"}); gives the
     * result error.
     */
    fun results(function: String): List<String> = js(function).map { it.getString("result") }

    /**
     * Null when no toast has been shown yet.
     */
    fun toastText(): String? = ShadowToast.getTextOfLatestToast()

    /** The text of the latest toast with the custom layout. */
    fun customToastText(): String =
        ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.sub_title).text.toString()
}
