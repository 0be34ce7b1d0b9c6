/*
 * Loads a full-screen video ad through the ad SDK, optionally behind a blocking loading dialog,
 * and reports the outcome to caller-supplied callbacks. A caller gets an instance from with(),
 * chains the setters that store callbacks, then calls one of the public load overloads. Each
 * overload passes the exposure check and, in some cases, a three-second cooldown before the
 * private loader requests the ad and arms a timeout on the main-thread handler. A successful load
 * shows the ad. The ad's listener then tracks skip and completion flags and, on close, picks
 * either the skip callback or the reward callback.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import com.coohua.adsdkgroup.AdSDK
import com.coohua.adsdkgroup.callback.AdCallBack
import com.coohua.adsdkgroup.callback.RewardVideoAdListener
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.video.CAdVideoData
import com.coohua.adsdkgroup.utils.Call
import com.coohua.adsdkgroup.utils.DCall
import com.velvidex.b.base.R
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.stat.MStatNew

import kotlin.jvm.JvmStatic

class AdFullScreen {

    companion object {

        /**
         * Stores everything the load needs. showLoading only controls the dialog and also chooses
         * the timeout length: 3 s with the dialog, 10 s without.
         */
        @JvmStatic
        fun with(activity: Activity, page: String?, adPosition: Int, iRewardVideo: IRewardVideo?,
                 posId: Int, showLoading: Boolean): AdFullScreen {
            val fullScreen = AdFullScreen()
            fullScreen.activity = activity
            fullScreen.mPage = page
            fullScreen.mAdPosition = adPosition
            fullScreen.iRewardVideo = iRewardVideo
            fullScreen.mPosId = posId
            fullScreen.showDialog = showLoading
            return fullScreen
        }

        /**
         * Shared by every instance. It holds the time at which an ad was last closed, and 0 means
         * no ad has closed yet. The load() and load(String) overloads compare against it to block
         * repeat plays.
         */
        var lastCompleteMills = 0L
    }

    var activity: Activity? = null
    /**
     * hasLoadFinished and timeout are written by the SDK callback and by the timeout runnable.
     * They decide whether a late load result is still shown.
     */
    var hasLoadFinished = false
    var timeout = false
    var handler = Handler(Looper.getMainLooper())

    private var alertDialog: AlertDialog? = null
    private var iRewardVideo: IRewardVideo? = null
    private var successCall: DCall<CAdVideoData<*>>? = null
    private var errorCall: DCall<String>? = null
    private var skipCall: DCall<Int>? = null
    private var timeIllegalCall: Call? = null
    private var adShow: Call? = null

    private var hasSkip = false
    private var hasReward = false
    private var showDialog = false

    private var mPage: String? = null
    private var mAdPosition = 0
    private var mPosId: Int = 1

    fun setSkipCall(skipCall: DCall<Int>?): AdFullScreen {
        this.skipCall = skipCall
        return this
    }

    fun setTimeIllegalCall(timeIllegalCall: Call?): AdFullScreen {
        this.timeIllegalCall = timeIllegalCall
        return this
    }

    fun getTimeIllegalCall(): Call? {
        return timeIllegalCall
    }

    fun setAdShow(adShow: Call?): AdFullScreen {
        this.adShow = adShow
        return this
    }

    fun successCall(successCall: DCall<CAdVideoData<*>>?): AdFullScreen {
        this.successCall = successCall
        return this
    }

    fun errorCall(errorCall: DCall<String>?): AdFullScreen {
        this.errorCall = errorCall
        return this
    }

    /**
     * Refuses a play within 3000 ms of the last close. The remaining seconds are whole-second
     * integer math: with ms = 1200, 1200 / 1000 = 1, so the message says 2. Otherwise it shows a
     * loading toast and delegates.
     */
    fun load(): AdFullScreen {
        if (limitLoad()) {
            return this
        }
        //判定是否播放视频时距离上次播放完成是否达到3s
        if (lastCompleteMills != 0L) {
            val ms = System.currentTimeMillis() - lastCompleteMills
            if (ms <= 3000) {
                MToast.show("不能频繁观看视频，请于${3 - ms / 1000}秒后重试")
                timeIllegalCall?.back()
            } else {
                MToast.show("正在加载视频…")
                return load(null as ViewGroup?)
            }
        } else {
            MToast.show("正在加载视频…")
            return load(null as ViewGroup?)
        }
        return this@AdFullScreen
    }

    /**
     * Applies the same cooldown check as load(), but shows no toast before loading.
     */
    fun load(toastContent: String?): AdFullScreen {
        if (limitLoad()) {
            return this
        }
        //判定是否播放视频时距离上次播放完成是否达到3s
        if (lastCompleteMills != 0L) {
            val ms = System.currentTimeMillis() - lastCompleteMills
            if (ms <= 3000) {
                MToast.show("不能频繁观看视频，请于${3 - ms / 1000}秒后重试")
                timeIllegalCall?.back()
                return this
            }
        }
        return load(null as ViewGroup?)
    }

    /**
     * Skips the cooldown entirely. It invokes success before the request starts, not after the ad
     * loads.
     */
    fun load(success: Call?): AdFullScreen {
        if (limitLoad()) {
            return this
        }
        success?.back()
        return load(null as ViewGroup?)
    }

    /**
     * Returns true, and reports to errorCall, when the SDK says no more exposures are allowed.
     * Every public load overload checks this first.
     */
    private fun limitLoad(): Boolean {
        if (!AdSDK.instance().isCanExposure) {
            errorCall?.back("曝光限制")
            return true
        } else return false
    }

    /**
     * Order matters here. The dialog opens before the request, and the timeout is posted after it.
     * If the SDK answered before postDelayed ran, the later runnable still finds hasLoadFinished
     * true and does nothing.
     */
    private fun load(viewGroup: ViewGroup?): AdFullScreen {
        activity?.apply {
            showLoadingDialog(this)
        }
        val config = BaseAdRequestConfig.Builder().setRequestPosId(mPosId).setGoldPostion(false)
            .setAdPage(mPage).setPosition(mAdPosition).build()
        MStatNew.hitAdLoad("loadFullScreenVideo AdFullScreen")
        SdkAdLoader.loadFullScreenVideo(this.activity, config, object : AdCallBack<CAdVideoData<*>>() {
            // Marks the load finished, cancels the pending timeout and closes the dialog before
            // passing the SDK's message to errorCall.
            override fun onAdFail(fail: String) {
                MStatNew.hitAdLoad("loadFullScreenVideo onAdFail")
                hasLoadFinished = true
                MToast.showDebug(fail)
                handler.removeCallbacks(runnable)
                dismissLoadingDialog()
                errorCall?.back(fail)
            }

            // If the timeout already fired, the loaded ad is dropped silently, so a user who saw
            // the timeout path never gets a late full-screen ad.
            override fun onAdLoad(cAdVideoData: CAdVideoData<*>) {
                MStatNew.hitAdLoad("loadFullScreenVideo onAdLoad")
                hasLoadFinished = true
                handler.removeCallbacks(runnable)
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    if (!timeout) {
                        handleAdLoad(cAdVideoData)
                    }
                } else {
                    if (!timeout) {
                        handleAdLoad(cAdVideoData)
                    }
                }
            }
        })

        handler.postDelayed(runnable, (if (showDialog) 3 * 1000L else 10 * 1000L))
        return this@AdFullScreen
    }

    /**
     * Runs on the main looper after the delay. It only acts if no SDK callback has arrived.
     * Setting timeout makes any later onAdLoad skip handleAdLoad, and the caller is notified
     * through timeIllegalCall.
     */
    val runnable = Runnable {
        if (!hasLoadFinished) {
            timeout = true
            dismissLoadingDialog()
            timeIllegalCall?.back()
        }
    }

    /**
     * A null ad goes to errorCall. Otherwise successCall runs before the ad is shown.
     */
    fun handleAdLoad(cAdData: CAdVideoData<*>?) {
        dismissLoadingDialog()
        MStatNew.hitAdLoad("loadFullScreenVideo handleAdLoad ${cAdData == null}")
        if (null == cAdData) {
            errorCall?.back(
                "cAdData==null"
            )
            return
        }
        successCall?.back(cAdData)
        cAdData.showAd(activity)
        cAdData.rewardAdListener = object : RewardVideoAdListener {
            // Skip takes priority. A video that was skipped, or never reached onVideoComplete,
            // goes to skipCall even if the other flag is set. Only a completed, unskipped video
            // reaches videoComplete, with a null hid sent as an empty string. Either way, closing
            // starts the shared cooldown.
            override fun onAdClose() {
                MStatNew.hitAdLoad("loadFullScreenVideo onAdClose")
                if (hasSkip || !hasReward) {
                    skipCall?.back(cAdData.eCPM.toInt())
                } else {
                    iRewardVideo?.videoComplete(
                        cAdData.eCPM.toInt(),
                        cAdData.config.adid,
                        AdSDK.instance().sdkVersion, cAdData.config.hid ?: ""
                    )
                }
                lastCompleteMills = System.currentTimeMillis()
            }

            override fun onAdClick(view: View?) {
                MStatNew.hitAdLoad("loadFullScreenVideo onAdClick")
            }

            override fun onVideoComplete() {
                MStatNew.hitAdLoad("loadFullScreenVideo onVideoComplete")
                // hasReward is only set here, so reward depends on the SDK's completion event, not
                // on onReward.
                hasReward = true
            }

            override fun onAdShow() {
                MStatNew.hitAdLoad("loadFullScreenVideo onAdShow")
                adShow?.back()
            }

            override fun onDownLoading(currBytes: Long, totalBytes: Long) {
                MStatNew.hitAdLoad("loadFullScreenVideo onDownLoading")
            }

            override fun onDownloadFinished() {
                MStatNew.hitAdLoad("loadFullScreenVideo onDownloadFinished")
            }

            override fun onDownloadStart() {
                MStatNew.hitAdLoad("loadFullScreenVideo onDownloadStart")
            }

            override fun onExtraReward() {
                MStatNew.hitAdLoad("loadFullScreenVideo onExtraReward")
            }

            override fun onInstalled() {
                MStatNew.hitAdLoad("loadFullScreenVideo onInstalled")
            }

            override fun onReward() {
                MStatNew.hitAdLoad("loadFullScreenVideo onReward")
            }

            override fun onSkipped() {
                MStatNew.hitAdLoad("loadFullScreenVideo onSkipped")
                // hasSkip is never cleared, so one skip event decides the close outcome.
                hasSkip = true
            }

        }
    }

    /**
     * Any previous dialog is closed first so only one is held. The dialog is not cancelable and
     * has a transparent background. The custom layout is set after show(), and any failure is only
     * printed.
     */
    fun showLoadingDialog(activity: Activity) {
        dismissLoadingDialog()
        if (showDialog) {
            alertDialog = AlertDialog.Builder(activity).create().apply {
                try {
                    window?.setBackgroundDrawable(ColorDrawable())
                    setCancelable(false)
                    show()
                    setContentView(R.layout.loading_alert)
                    setCanceledOnTouchOutside(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Clears the reference even if dismiss throws, so later calls are no-ops.
     */
    fun dismissLoadingDialog() {
        alertDialog?.apply {
            try {
                alertDialog?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        alertDialog = null
    }

}
