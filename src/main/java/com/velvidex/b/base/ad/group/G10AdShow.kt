/*
 * Replaces only the rewarded-video entry of AdShowBase. showVideoAD reads posName, toast,
 * videoType and an optional prompt object, then chooses a full-screen ad for videoType 1 or a
 * default rewarded video otherwise. Both players answer showVideoAdCallback with result success or
 * skip, or with callError, and the default video also sends onShowAd. Each step is logged through
 * MStatNew.hitAdLoad. isPlayingVideo is raised when a loader's load callback runs and cleared by
 * each completion, skip, error or time-illegal callback. A failed full-screen ad can fall back to
 * a screen ad, and that ad's outcome is not sent to JS.
 */
package com.velvidex.b.base.ad.group

import android.text.TextUtils
import android.util.ArrayMap

import com.coohua.adsdkgroup.AdSDK
import com.coohua.adsdkgroup.utils.Ui
import com.velvidex.b.base.MParams
import com.velvidex.b.base.ad.AdManager
import com.velvidex.b.base.ad.HToastView
import com.velvidex.b.base.ad.base.AdFullScreen
import com.velvidex.b.base.ad.base.AdScreen
import com.velvidex.b.base.ad.base.AdVideo
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.b.base.ad.utils.Pos
import com.velvidex.b.base.js.call.NativeCallJs
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

/**
 * The showVideoAD override here has none of the base class's 1000 ms repeat guard and no
 * toastObject handling.
 */
class G10AdShow : AdShowBase() {

    /**
     * True from a loader's load callback until its completion, skip, error or time-illegal
     * callback.
     */
    val isPlayingVideo = AtomicBoolean(false)

    /**
     * Plays a full-screen ad and passes countDown through to AdFullScreen.with. status and need
     * are used only when withdraw is true, to show HToastView.awardEarn once the ad appears.
     */
    private fun playFullScreen(
        posNameTmp: String,
        countDown: Boolean,
        status: Int,
        need: Int,
        withdraw: Boolean
    ) {
        val currentActivity = BaseApp.getTopActivity()
        currentActivity?.let {
            AdFullScreen.with(
                it,
                posNameTmp,
                1,
                object : IRewardVideo {
                    override fun videoComplete(
                        ecpm: Int,
                        adid: Int,
                        sdkVersion: String,
                        hid: String
                    ) {
                        MStatNew.hitAdLoad("playFullScreen videoComplete")
                        isPlayingVideo.set(false)
                        val params = MParams.with()
                            .put("result", "success")
                            .put("ecpm", ecpm)
                            .put("skip", 0)
                            .put("adid", adid)
                            .put("sdkVersion", sdkVersion)
                            .put("hid", hid)
                            .params
                        // Success sends ecpm, adid, sdkVersion and hid, with skip fixed at 0.
                        NativeCallJs.G1710.callJsFunction("showVideoAdCallback", params.toString())
                    }
                },
                Pos.FULLSCREEN_AD,
                countDown
            )
                .errorCall { msg ->
                    MStatNew.hitAdLoad("playFullScreen errorCall $msg")
                    isPlayingVideo.set(false)
                    NativeCallJs.G1710.callError("showVideoAdCallback")
                    if ("曝光限制" != msg)
                        // JS gets the error first. Then, unless msg equals the exposure-limit
                        // text, a screen ad for the same position is shown as a fallback.
                        showScreenAdsWhenFullScreenError(posNameTmp)
                }
                .setSkipCall { ecpm ->
                    MStatNew.hitAdLoad("playFullScreen setSkipCall $ecpm")
                    isPlayingVideo.set(false)
                    val params = MParams.with()
                        .put("result", "skip")
                        .put("ecpm", ecpm).params.toString()
                    // A skip is sent as a normal callback with result skip and the ecpm the loader
                    // passes.
                    NativeCallJs.G1710.callJsFunction("showVideoAdCallback", params)
                }
                .setAdShow {
                    // Nothing is sent to JS when this ad appears, unlike playVideoDefault; only
                    // the optional withdraw toast is shown.
                    MStatNew.hitAdLoad("playFullScreen setAdShow")
                    // 提现显示逻辑
                    if (withdraw) HToastView.awardEarn(status, need)
                }.setTimeIllegalCall {
                    MStatNew.hitAdLoad("playFullScreen setTimeIllegalCall")
                    isPlayingVideo.set(false)
                    NativeCallJs.G1710.callError("showVideoAdCallback")
                    // Unlike errorCall, the time-illegal case always falls back to a screen ad,
                    // with no message check.
                    showScreenAdsWhenFullScreenError(posNameTmp)
                }.load {
                    MStatNew.hitAdLoad("playFullScreen load")
                    // The flag is raised only here, so a loader that never reaches its load
                    // callback leaves it false.
                    isPlayingVideo.set(true)
                }
        }
    }

    /**
     * Plays the default rewarded video. A blank toast is replaced with the default loading text
     * before load, and withdraw, status and need work as in playFullScreen.
     */
    private fun playVideoDefault(
        posNameTmp: String,
        toast: String,
        status: Int,
        need: Int,
        withdraw: Boolean
    ) {
        val currentActivity = BaseApp.getTopActivity()
        currentActivity?.let {
            AdVideo.with(it, posNameTmp, 0,
                object : IRewardVideo {
                    override fun videoComplete(
                        ecpm: Int,
                        adid: Int,
                        sdkVersion: String,
                        hid: String
                    ) {
                        MStatNew.hitAdLoad("playVideoDefault videoComplete")
                        isPlayingVideo.set(false)
                        val params = MParams.with()
                            .put("result", "success")
                            .put("ecpm", ecpm)
                            .put("skip", 0)
                            .put("adid", adid)
                            .put("sdkVersion", sdkVersion)
                            .put("hid", hid)
                            .params
                        NativeCallJs.G1710.callJsFunction("showVideoAdCallback", params.toString())
                    }
                },
                Pos.VIDEO_TASK_VIDEO_OTHER
            )
                .setSkipCall { ecpm ->
                    MStatNew.hitAdLoad("playVideoDefault setSkipCall")
                    isPlayingVideo.set(false)
                    // The user is told the skip cost the doubling, and JS gets result skip with
                    // the ecpm.
                    MToast.show("跳过广告，翻倍失败~")
                    val params = MParams.with()
                        .put("result", "skip")
                        .put("ecpm", ecpm)
                        .params.toString()
                    NativeCallJs.G1710.callJsFunction("showVideoAdCallback", params)
                }
                .setAdShow {
                    val params = MParams.with().put("result", "onShowAd").params
                    // JS receives onShowAd when the ad appears and later a second callback with
                    // success, skip or an error, so showVideoAdCallback can fire twice for one
                    // request.
                    NativeCallJs.G1710.callJsFunction("showVideoAdCallback", params.toString())
                    MStatNew.hitAdLoad("playVideoDefault setAdShow " + params.toString())
                    // 提现显示逻辑
                    if (withdraw) {
                        HToastView.awardEarn(status, need)
                    }
                }
                .errorCall { msg ->
                    MStatNew.hitAdLoad("playVideoDefault errorCall " + AdSDK.instance().isCanExposure)
                    isPlayingVideo.set(false)

                    // The toast is chosen by whether the SDK still allows exposure: a general
                    // failure text if it does, a limit-reached text if it does not.
                    if (AdSDK.instance().isCanExposure) {
                        MToast.show("视频溜走了，领取失败～")
                    } else {
                        MToast.show("观看广告次数达到上限～")
                    }
                    NativeCallJs.G1710.callError("showVideoAdCallback")
                }.setTimeIllegalCall {
                    MStatNew.hitAdLoad("playVideoDefault setTimeIllegalCall")
                    isPlayingVideo.set(false)
                    NativeCallJs.G1710.callError("showVideoAdCallback")
                }.load(true,
                    toast.ifBlank { "正在加载视频…" }) {
                    MStatNew.hitAdLoad("playVideoDefault load")
                    isPlayingVideo.set(true)
                }
        }
    }

    /**
     * Fallback screen ad after a full-screen failure. It uses the same "none" substitution and
     * sizing as AdShowBase.showScreenAds, but its success, close and error callbacks send nothing
     * to JS, and exceptions are only printed.
     */
    private fun showScreenAdsWhenFullScreenError(posName: String) {
        val currentActivity = BaseApp.getTopActivity()
        currentActivity?.let {
            it.runOnUiThread {
                try {
                    AdScreen.with(it,
                        if (TextUtils.isEmpty(posName)) "none" else posName,
                        0,
                        Pos.SCREEN_ADS,
                        Ui.px2dip(Ui.getScreenWidth()) - 60,
                        400
                    )
                        .successCall { cAdData ->
                            val map = ArrayMap<String, Any>()
                            map["ecpm"] = cAdData.ecpm
                            map["lvType"] = 2
                        }
                        .setClickClose {
                        }
                        .errorCall {
                        }
                        .load()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun showVideoAD(json: String) {
        if (!AdManager.adSdkIsValid()) {
            MLog.d("sdk尚未初始化完成")
            return
        }
        val jsonObject = JSONObject(json)
        val posName = jsonObject.optString("posName")
        val toast = jsonObject.optString("toast")
        val videoType = jsonObject.optInt("videoType")
        val prompt = jsonObject.optJSONObject("prompt")
        // Without a prompt object, status stays 3, need 0 and withdraw false. With one, withdraw
        // is true and a missing status or need becomes 0 through optInt.
        var status = 3
        var need = 0
        var withdraw = false
        if (prompt != null) {
            status = prompt.optInt("status")
            need = prompt.optInt("need")
            withdraw = true
        }
        MStatNew.hitAdLoad("showVideoAD videoType=" + videoType)
        // Any other videoType, including a missing one that optInt turns into 0, plays the default
        // video. The full-screen path always gets countDown true.
        if (videoType == 1) {
            playFullScreen(posName, true, status, need, withdraw)
        } else {
            playVideoDefault(posName, toast, status, need, withdraw)
        }
    }
}
