/*
 * Loads one screen ad through SdkAdLoader and puts it on screen as soon as the SDK answers. with
 * fills every request setting, the setters chain the optional callbacks, and load builds the
 * request config from those settings. A failure or a null ad goes to errorCall, a served ad goes
 * to successCall and is then shown, and the ad's close goes to clickClose. Every step is also
 * logged through MStatNew.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity

import com.coohua.adsdkgroup.callback.AdCallBack
import com.coohua.adsdkgroup.callback.RewardVideoAdListener
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.video.CAdVideoData
import com.coohua.adsdkgroup.utils.Call
import com.coohua.adsdkgroup.utils.DCall
import com.velvidex.base.library.tool.stat.MStatNew

import kotlin.jvm.JvmStatic

/**
 * A screen ad of a given size in dp. It is shown as soon as it loads.
 */
class AdScreen {

    /**
     * Passed both to the loader and to showAd; it is public, so it can be replaced between with
     * and load.
     */
    var activity: Activity? = null
    /**
     * Every callback is optional; a null one is skipped where it would be called.
     */
    private var successCall: DCall<CAdVideoData<*>>? = null
    private var errorCall: DCall<String>? = null
    private var clickClose: Call? = null

    /**
     * Copied unchanged into BaseAdRequestConfig by load; an AdScreen built with the plain
     * constructor keeps null and zeros here.
     */
    private var mPage: String? = null
    private var mAdPosition = 0
    private var mPosId = 0
    /**
     * Sizes stay in dp and reach setAdSize with no conversion to pixels.
     */
    private var mWidth = 0
    private var mHeight = 0

    fun successCall(successCall: DCall<CAdVideoData<*>>?): AdScreen {
        this.successCall = successCall
        return this
    }

    fun setClickClose(clickClose: Call?): AdScreen {
        this.clickClose = clickClose
        return this
    }

    fun errorCall(errorCall: DCall<String>?): AdScreen {
        this.errorCall = errorCall
        return this
    }

    /**
     * Returns this for chaining; the outcome arrives only through the callbacks.
     */
    fun load(): AdScreen {
        val config = BaseAdRequestConfig.Builder()
            .setRequestPosId(mPosId)
            .setGoldPostion(false)
            .setAdPage(mPage)
            .setPosition(mAdPosition)
            .setAdSize(mWidth, mHeight).build()
        // Logged before the request, so the log records every attempt, including those that never
        // get an answer.
        MStatNew.hitAdLoad("loadScreenAd")
        // The callback object reads the callback fields when the SDK answers, so a setter called
        // after load but before the answer still takes effect.
        SdkAdLoader.loadScreenAd(activity, config, object : AdCallBack<CAdVideoData<*>>() {
            override fun onAdFail(fail: String) {
                // The SDK's failure text reaches errorCall as is; with no errorCall set, the
                // failure is only logged.
                MStatNew.hitAdLoad("loadScreenAd onAdFail $fail")
                errorCall?.back(fail)
            }

            override fun onAdLoad(cAdData: CAdVideoData<*>?) {
                // Logs true when the ad is missing and false when it arrived.
                MStatNew.hitAdLoad("loadScreenAd onAdLoad ${cAdData == null}")
                if (cAdData == null) {
                    // A null ad is treated as a failure with a fixed text, so successCall never
                    // receives null.
                    errorCall?.back("cAdData==null")
                    return
                }
                // successCall runs before showAd, so it sees the ad before it is on screen.
                successCall?.back(cAdData)
                cAdData.showAd(activity)
                // The listener is attached after showAd, and only onAdClose is handled: closing is
                // the one ad event passed on, through clickClose.
                cAdData.rewardAdListener = object : RewardVideoAdListener {
                    override fun onAdClose() {
                        MStatNew.hitAdLoad("loadScreenAd onAdClose")
                        clickClose?.back()
                    }
                }
            }
        })
        return this
    }

    companion object {
        @JvmStatic
        fun with(
            activity: Activity,
            page: String?,
            adPosition: Int,
            posId: Int,
            widthDp: Int,
            heightDp: Int
        ): AdScreen {
            val adScreen = AdScreen()
            adScreen.activity = activity
            adScreen.mPage = page
            adScreen.mAdPosition = adPosition
            adScreen.mPosId = posId
            adScreen.mWidth = widthDp
            adScreen.mHeight = heightDp
            return adScreen
        }
    }
}
