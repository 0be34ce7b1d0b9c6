/*
 * Passes ad requests from the page's JavaScript to native ad loaders. Each public method parses a
 * JSON string, takes the top activity, builds a full-screen, screen or rewarded-video loader, and
 * sends the outcome back through NativeCallJs.G1710. Each ad type uses its own fixed JS callback
 * name. Success, close, skip and error paths all answer that same name, so JS tells them apart by
 * the result field or by whether callError or callSkip was used. When there is no top activity, no
 * ad is built and no callback fires. playingTime is the only state, and it is kept across
 * showVideoAD calls to drop quick repeats.
 */
package com.velvidex.b.base.ad.group

import android.text.TextUtils
import android.util.ArrayMap

import com.coohua.adsdkgroup.AdSDK
import com.coohua.adsdkgroup.utils.Ui
import com.velvidex.b.base.MParams
import com.velvidex.b.base.ad.AdManager
import com.velvidex.b.base.ad.base.AdFullVideo
import com.velvidex.b.base.ad.base.AdScreen
import com.velvidex.b.base.ad.base.AdVideo
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.b.base.ad.utils.Pos
import com.velvidex.b.base.js.call.JsCallNative
import com.velvidex.b.base.js.call.NativeCallJs
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog

import org.json.JSONObject

/**
 * Open, so a subclass can replace single entry points while keeping the rest.
 */
open class AdShowBase : IAdShow {

    private val tag = "AdShowDefault"
    /**
     * Wall-clock time in ms of the last showVideoAD call that passed both guards; 0 means none has
     * passed yet.
     */
    var playingTime = 0L

    override fun showFullScreenAds(json: String) {
        val currentActivity = BaseApp.getTopActivity()
        currentActivity?.let {
            try {
                val jsonObject = JSONObject(json)
                // A missing posName is passed on as optString's default, not replaced with "none"
                // as showScreenAds does.
                val posName = jsonObject.optString("posName")
                AdFullVideo.with(
                    it,
                    posName,
                    0,
                    object : IRewardVideo {
                        override fun videoComplete(
                            ecpm: Int,
                            adid: Int,
                            sdkVersion: String,
                            hid: String
                        ) {
                            MLog.d(tag, "fullscreenClose")
                            val params =
                                MParams.with()
                                    .put("result", "full_screen_close")
                                    .params.toString()
                            // Completion is reported to JS as result full_screen_close, with none
                            // of the reward data the callback receives.
                            NativeCallJs.G1710.callJsFunction("fullScreenAdsCallBack", params)
                        }
                    },
                    Pos.FULLSCREEN_AD
                ).errorCall { msg ->
                    MLog.d("播放失败=$msg")
                    // Load errors and the time-illegal case both send callError to the same
                    // callback, so JS cannot tell them apart.
                    NativeCallJs.G1710.callError("fullScreenAdsCallBack")
                }.setTimeIllegalCall {
                    NativeCallJs.G1710.callError("fullScreenAdsCallBack")
                }.load("")
            } catch (e: Exception) {
                e.printStackTrace()
                // Covers malformed JSON and exceptions thrown while the loader is built, so this
                // path still answers JS.
                NativeCallJs.G1710.callError("fullScreenAdsCallBack")
            }
        }
    }

    override fun showScreenAds(json: String) {
        val currentActivity = BaseApp.getTopActivity()

        currentActivity?.let {
            // Building and loading run inside runOnUiThread, so the exception handler below also
            // runs there, not in the caller.
            it.runOnUiThread {
                try {
                    val jsonObject = JSONObject(json)
                    val posName = jsonObject.optString("posName")
                    // Width is the value Ui.px2dip returns for the screen width, minus 60; if that
                    // value is 360, the ad is 300 wide. Height is fixed at 400.
                    AdScreen.with(it,
                        if (TextUtils.isEmpty(posName)) "none" else posName,
                        0, Pos.SCREEN_ADS,
                        Ui.px2dip(Ui.getScreenWidth()) - 60, 400)
                        .successCall { cAdData ->
                            val map = ArrayMap<String, Any>()
                            map["ecpm"] = cAdData.ecpm
                            map["lvType"] = 2
                            map["result"] = "success"
                            // Success sends the ad's ecpm, lvType fixed at 2, and result success.
                            NativeCallJs.G1710.callJsFunction("screenAdsCallBack", JSONObject(map).toString())
                        }
                        .setClickClose {
                            val params =
                                MParams.with()
                                    .put("result", "screen_close")
                                    .params.toString()
                            // A user close arrives as a normal callback with result screen_close,
                            // not as an error.
                            NativeCallJs.G1710.callJsFunction("screenAdsCallBack", params)
                        }
                        .errorCall {
                            NativeCallJs.G1710.callError("screenAdsCallBack")
                        }
                        .load()
                } catch (e: Exception) {
                    e.printStackTrace()
                    MLog.e("showScreenAds Exception：${e.message}")
                    NativeCallJs.G1710.callError("screenAdsCallBack")
                }
            }
        }
    }

    override fun showVideoAD(json: String) {
        // Drops repeats within 1000 ms: after an accepted call at t=5000, a call at t=5600 returns
        // with no callback, since 600 < 1000, while a call at t=6200 goes on.
        if (playingTime.toInt() != 0 && System.currentTimeMillis() - playingTime < 1000) {
            return
        }
        if (!AdManager.adSdkIsValid()) {
            MLog.d("sdk尚未初始化完成")
            return
        }
        // Stamped only after both guards pass, so a call dropped because the SDK is not ready
        // opens no new 1000 ms window.
        playingTime = System.currentTimeMillis()
        // Covers JSON parsing and loader setup; onFailure answers JS with an error instead of
        // letting the exception escape.
        runCatching {
            val map = ArrayMap<String, Any>()
            val jsonObject = JSONObject(json)
            val keys: Iterator<String> = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Result fields written later overwrite any request keys of the same name, such as
                // ecpm.
                map[key] = jsonObject[key]
            }
            val posName = jsonObject.optString("posName")

            // Runs before the activity check, so the toast step is reached even when no ad is
            // built.
            JsCallNative.G1710.showToast(jsonObject.optJSONObject("toastObject"))

            val currentActivity = BaseApp.getTopActivity()
            currentActivity?.let {
                AdVideo.with(
                    it,
                    posName,
                    0,
                    object : IRewardVideo {
                        override fun videoComplete(
                            ecpm: Int,
                            adid: Int,
                            sdkVersion: String,
                            hid: String
                        ) {
                            // The request's own fields are returned to JS together with the result
                            map["result"] = "success"
                            map["ecpm"] = ecpm
                            map["skip"] = 0
                            map["adid"] = adid
                            map["sdkVersion"] = sdkVersion
                            map["hid"] = hid
                            NativeCallJs.G1710.callJsFunction("showVideoAdCallback", JSONObject(map).toString())
                        }
                    },
                    Pos.VIDEO_TASK_VIDEO_OTHER
                ).setSkipCall { skipEcpm ->
                    MLog.d(tag, "skip: $skipEcpm")
                    // A skip goes through callSkip with no ecpm or result field, unlike the
                    // success path.
                    NativeCallJs.G1710.callSkip("showVideoAdCallback")
                }.errorCall { msg ->
                    MLog.e(tag, "error: $msg")

                    if (!AdSDK.instance().isCanExposure()) {
                        // When the SDK no longer allows exposure, the cached limit message is
                        // shown before JS gets the error.
                        MToast.show(AppCache.Group.data.limitAdExposureMsg)
                    }

                    NativeCallJs.G1710.callError("showVideoAdCallback")
                }.setTimeIllegalCall {
                    NativeCallJs.G1710.callError("showVideoAdCallback")
                }.load("")
            }
        }.onFailure {
            NativeCallJs.G1710.callError("showVideoAdCallback")
            it.printStackTrace()
            val stackTrace = Thread.currentThread().stackTrace
            val subStackTrace = stackTrace.joinToString {
                "${it.fileName}:${it.lineNumber}"
            }
            MLog.e("adLoadError：$subStackTrace")
        }
    }
}
