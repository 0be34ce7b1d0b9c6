/*
 * Loads a rewarded video ad through the ad SDK, shows it, and reports each outcome to callbacks
 * supplied by the caller. A caller creates an instance with `with`, chains the setters to register
 * callbacks, then calls one of the public `load` overloads. Each overload first applies
 * `limitLoad` and a cooldown measured from the last rewarded completion, which is kept in the
 * companion and shared by all instances. The private `load(ViewGroup?)` then shows a loading
 * dialog, requests the ad and posts a timeout runnable on the main-thread handler. The
 * `hasLoadFinished` and `timeout` flags keep a load result that arrives after the timeout from
 * being shown.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.coohua.adsdkgroup.AdSDK
import com.coohua.adsdkgroup.callback.AdCallBack
import com.coohua.adsdkgroup.callback.RewardVideoAdListener
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.video.CAdVideoData
import com.coohua.adsdkgroup.utils.Call
import com.coohua.adsdkgroup.utils.DCall
import com.coohua.adsdkgroup.utils.SafelyHandlerWarpper
import com.velvidex.b.base.R
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

import kotlin.jvm.JvmStatic
import kotlin.random.Random

class AdVideo {

    /**
     * Hosts the loading dialog and is passed to the SDK to load and show the ad. When it is null,
     * no dialog is shown.
     */
    var activity: Activity? = null
    /**
     * Holds at most one dialog, because `showLoadingDialog` dismisses any previous one first.
     */
    private var alertDialog: AlertDialog? = null
    private var iRewardVideo: IRewardVideo? = null

    /**
     * Receives the reason for a failure: the exposure limit, the SDK's failure text, a null ad, or
     * renderType 2.
     */
    private var errorCall: DCall<String>? = null

    private var successCall: DCall<CAdVideoData<*>>? = null

    private var adShow: Call? = null

    /**
     * Called when the ad closes without a reward, with the ad's ecpm as an Int, or 0 when ecpm is
     * null.
     */
    private var skipCall: DCall<Int>? = null

    /**
     * Fired both when the cooldown rejects a load and when the load timeout expires.
     */
    private var timeIllegalCall: Call? = null

    private var mPosId = 0
    private var mPage: String? = null
    private var mAdPosition = 0

    /**
     * Reset to false before each ad is shown, set by the listener's `onReward`, and read in
     * `onAdClose` to decide between reward and skip.
     */
    private var onReward = false
    var handler: Handler = Handler(Looper.getMainLooper())
    var hasLoadFinished = false
    var timeout = false
    /**
     * Runs adTimeout seconds after a request. It does nothing if the SDK already answered.
     * Otherwise it sets `timeout` so that a later `onAdLoad` is ignored.
     */
    val runnable = Runnable {
        if (!hasLoadFinished) {
            timeout = true
            dismissLoadingDialog()
            timeIllegalCall?.back()
        }
    }

    fun getTimeIllegalCall(): Call? {
        return timeIllegalCall
    }

    /**
     * Returns true when loading must stop, and every public `load` then returns without making a
     * request. In debug builds with the skip flag set, completion is reported at once with adid 0
     * and an empty hid. The ecpm defaults to 100, and a stored -1 picks a random value from 0 to
     * 99. No cooldown is recorded in this case.
     */
    private fun limitLoad(): Boolean {
        //曝光限制
        if (!AdSDK.instance().isCanExposure()) {
            MLog.e("曝光限制了")
            errorCall?.back("曝光限制")
            return true
        }
        //本地加速
        if (BaseApp.isDebug() && MStore.getBoolean("key_debug_ad_skip", false)) {
            var ecpm = MStore.getInt("key_debug_ad_skip_ecpm", 100)
            if (ecpm == -1) {
                ecpm = Random.nextInt(100)
            }
            iRewardVideo?.videoComplete(
                ecpm,
                0,
                AdSDK.instance().getSdkVersion(),
                ""
            )

            return true
        }
        return false
    }


    fun errorCall(errorCall: DCall<String>?): AdVideo {
        this.errorCall = errorCall
        return this
    }

    fun successCall(successCall: DCall<CAdVideoData<*>>?): AdVideo {
        this.successCall = successCall
        return this
    }

    fun setAdShow(adShowCall: Call?): AdVideo {
        this.adShow = adShowCall
        return this
    }

    fun setSkipCall(skipCall: DCall<Int>?): AdVideo {
        this.skipCall = skipCall
        return this
    }

    fun setTimeIllegalCall(timeIllegalCall: Call?): AdVideo {
        this.timeIllegalCall = timeIllegalCall
        return this
    }

    fun load(): AdVideo {
        if (limitLoad()) {
            return this
        }
        val now = System.currentTimeMillis()
        val limit = AppCache.Group.data.scanVideoLimit
        // A stored value of 0 means nothing has completed yet. Example: with a limit of 30 and a
        // last completion 12,500 ms ago, 12500 <= 30000, so the load is rejected. The message
        // shows 30 - 12500/1000 = 18 seconds, because the division is on whole numbers.
        return if (lastCompleteMills != 0L && now - lastCompleteMills <= limit * 1000) {
            MToast.show("不能频繁观看视频，请于${(limit - (now - lastCompleteMills) / 1000)}秒后重试")
            MLog.d("不能频繁观看视频，请于${(limit - (now - lastCompleteMills) / 1000)}秒后重试")
            timeIllegalCall?.back()
            this
        } else {
            MToast.show("正在加载视频…")
            MLog.d("正在加载视频...")
            load(null)
        }
    }

    /**
     * Works the same as `load()`, but shows the caller's toast text and writes no debug log.
     */
    fun load(toastContent: String): AdVideo {
        if (limitLoad()) {
            return this
        }
        val now = System.currentTimeMillis()
        val limit = AppCache.Group.data.scanVideoLimit
        return if (lastCompleteMills != 0L && now - lastCompleteMills <= limit * 1000) {
            MToast.show("不能频繁观看视频，请于${(limit - (now - lastCompleteMills) / 1000)}秒后重试")
            timeIllegalCall?.back()
            this
        } else {
            MToast.show(toastContent)
            load(null)
        }
    }

    /**
     * `success` is called just before the request starts, not when an ad arrives. The custom toast
     * appears only when `isShow` is true and the text is not null.
     */
    fun load(isShow: Boolean, toastContent: String?, success: Call?): AdVideo {
        if(limitLoad()){
            return this
        }
        val now = System.currentTimeMillis()
        val limit = AppCache.Group.data.scanVideoLimit
        return if (lastCompleteMills != 0L && now - lastCompleteMills <= limit * 1000) {
            MToast.show("不能频繁观看视频，请于${(limit - (now - lastCompleteMills) / 1000)}秒后重试")
            timeIllegalCall?.back()
            this
        } else {
            if (isShow && toastContent != null) {
                showCustomToast(toastContent)
            }
            success?.back()
            load(null)
        }

    }

    /**
     * Builds the request from the fields set in `with`. It returns immediately, and the result
     * comes back through the SDK callback.
     */
    private fun load(viewGroup: ViewGroup?): AdVideo {
        activity?.let {
            showLoadingDialog(it)
        }
        val config = BaseAdRequestConfig.Builder()
            .setRequestPosId(mPosId)
            .setGoldPostion(false)
            .setAdPage(mPage)
            .setPosition(mAdPosition).build()

        MStatNew.hitAdLoad("loadVideo")
        SdkAdLoader.loadVideo(activity, config, object : AdCallBack<CAdVideoData<*>>() {
            override fun onAdFail(fail: String) {

                MStatNew.hitAdLoad("loadVideo onAdFail $fail")
                // The flag is set and the runnable removed before reporting, so the timeout cannot
                // also report this load.
                hasLoadFinished = true
                handler.removeCallbacks(runnable)
                dismissLoadingDialog()
                errorCall?.back(fail)
            }

            override fun onAdLoad(cAdData: CAdVideoData<*>?) {
                MStatNew.hitAdLoad("loadVideo onAdLoad ${cAdData == null}")
                hasLoadFinished = true
                handler.removeCallbacks(runnable)
                if (Looper.myLooper() == Looper.getMainLooper()) { // 在主线程中
                    // If the timeout already fired, the caller was told through `timeIllegalCall`,
                    // so the loaded ad is dropped.
                    if (!timeout) {
                        handleAdLoad(cAdData)
                    }
                } else { // 在子线程中
                    if (!timeout) {
                        handleAdLoad(cAdData)
                    }
                }
            }
        })
        // The runnable is posted after `loadVideo` returns. If the SDK answered during that call,
        // `hasLoadFinished` is already true and the runnable does nothing when it runs.
        handler.postDelayed(runnable, AppCache.Group.data.adTimeout * 1000L)
        return this
    }

    /**
     * Dismisses the dialog and treats a null ad as an error. For a non-null ad, `successCall` runs
     * before any showing.
     */
    fun handleAdLoad(cAdData: CAdVideoData<*>?) {
        val renderType = cAdData?.renderType
        val adType = cAdData?.adType
        val ecpm = cAdData?.ecpm
        val adEntity = cAdData?.adEntity
        MStatNew.hitAdLoad("loadVideo handleAdLoad $renderType | $adType | $ecpm | $adEntity")
        dismissLoadingDialog()
        if (cAdData == null) {
            errorCall?.back("cAdData==null")
            return
        }
        onReward = false
        successCall?.back(cAdData)

        // Only renderType 1 is shown and gets a listener. Other values besides 2 stop after
        // `successCall` with no further callback.
        if (renderType == 1) {
            MStatNew.hitAdLoad("loadVideo showAd")
            cAdData.showAd(activity)
            cAdData.setRewardAdListener(object : RewardVideoAdListener {
                override fun onAdClick(view: View?) {
                    MStatNew.hitAdLoad("loadVideo onAdClick")
                }

                override fun onAdClose() {
                    MStatNew.hitAdLoad("loadVideo onAdClose $onReward")
                    // A reward is paid only if `onReward` fired before the close. Recording the
                    // time starts the cooldown for every instance.
                    if (onReward) {

                        iRewardVideo?.videoComplete(
                            cAdData.ecpm.toInt(),
                            cAdData.config.adid,
                            AdSDK.instance().getSdkVersion(),
                            cAdData.config.hid ?: ""
                        )
                        lastCompleteMills = System.currentTimeMillis()
                    } else {
                        skipCall?.back(cAdData.ecpm?.toInt() ?: 0)
                    }
                }

                override fun onAdShow() {
                    MStatNew.hitAdLoad("loadVideo onAdShow")
                    adShow?.back()
                }

                override fun onDownLoading(p0: Long, p1: Long) {
                    MStatNew.hitAdLoad("loadVideo onDownLoading")
                }

                override fun onDownloadFinished() {
                    MStatNew.hitAdLoad("loadVideo onDownloadFinished")
                }

                override fun onDownloadStart() {
                    MStatNew.hitAdLoad("loadVideo onDownloadStart")
                }

                override fun onExtraReward() {
                    MStatNew.hitAdLoad("loadVideo onExtraReward")
                }

                override fun onInstalled() {
                    MStatNew.hitAdLoad("loadVideo onInstalled")
                }

                override fun onReward() {
                    MStatNew.hitAdLoad("loadVideo onReward")
                    // This only records the reward. It is paid out when the ad closes.
                    onReward = true
                }

                override fun onSkipped() {
                    MStatNew.hitAdLoad("loadVideo onSkipped")
                }

                override fun onVideoComplete() {
                    MStatNew.hitAdLoad("loadVideo onVideoComplete")
                }

            })
        } else if (renderType == 2) {
            MStatNew.hitAdLoad("loadVideo error")
            errorCall?.back("error")
        }
    }

    /**
     * The dialog can't be cancelled by the user. Its content view is set after `show()`.
     * Exceptions are printed and swallowed, and the dialog is stored even if showing failed, so
     * `dismissLoadingDialog` can still try to dismiss it.
     */
    fun showLoadingDialog(activity: Activity) {
        dismissLoadingDialog()
        val tempDlg = AlertDialog.Builder(activity).create()
        try {
            tempDlg.window?.setBackgroundDrawable(ColorDrawable())
            tempDlg.setCancelable(false)
            tempDlg.show()
            tempDlg.setContentView(R.layout.loading_alert)
            tempDlg.setCanceledOnTouchOutside(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this.alertDialog = tempDlg
    }

    /**
     * Can be called any number of times. It clears the reference even when `dismiss` throws.
     */
    fun dismissLoadingDialog() {
        alertDialog?.let {
            try {
                it.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        alertDialog = null
    }

    /**
     * Inflates the toast layout with the application instance rather than an activity, centres it,
     * and passes it to `SafelyHandlerWarpper.hookToast` before showing. Failures are printed and
     * ignored.
     */
    fun showCustomToast(content: String) {
        val toastView: View =
            LayoutInflater.from(BaseApp.getInstance()).inflate(R.layout.toast_earn3_g10, null, false)
        toastView.findViewById<TextView>(R.id.sub_title).text = content
        try {
            val toast = Toast(BaseApp.getInstance())
            toast.view = toastView
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(Gravity.CENTER, 0, 0)
            SafelyHandlerWarpper.hookToast(toast)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * The time of the last rewarded completion in milliseconds, kept for the life of the
         * process and used by all three cooldown checks.
         */
        var lastCompleteMills = 0L

        /**
         * Fills in the activity, page, position, reward listener and request id. Callbacks are not
         * set here and must be chained on before `load` is called.
         */
        @JvmStatic
        fun with(
            activity: Activity,
            page: String?,
            adPosition: Int,
            iRewardVideo: IRewardVideo?,
            posId: Int
        ): AdVideo {
            val adVideo = AdVideo()
            adVideo.activity = activity
            adVideo.mPage = page
            adVideo.mAdPosition = adPosition
            adVideo.iRewardVideo = iRewardVideo
            adVideo.mPosId = posId
            return adVideo
        }
    }
}
