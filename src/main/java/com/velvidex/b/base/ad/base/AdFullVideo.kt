/*
 * Wraps a full-screen video ad request behind a shared cooldown. with builds an instance from the
 * page, position and slot id, the chained setters attach callbacks, and load checks the time since
 * the last completed ad before asking the ad SDK for a video. On a successful load the success
 * callback runs, render type 1 is shown, and closing it reports eCPM to the reward listener and
 * restarts the cooldown. The cooldown timestamp lives in the companion, so every instance shares
 * it. Callbacks must be set before load, because a refused load fires the time-illegal callback
 * synchronously.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.view.View
import com.coohua.adsdkgroup.AdSDK
import com.coohua.adsdkgroup.callback.AdCallBack
import com.coohua.adsdkgroup.callback.RewardVideoAdListener
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.video.CAdVideoData
import com.coohua.adsdkgroup.utils.Call
import com.coohua.adsdkgroup.utils.DCall
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlin.random.Random

class AdFullVideo{

    companion object{
        /**
         * Factory that fills every field except the callbacks, which are added afterwards through
         * the chained setters that each return this.
         */
        fun with(
            activity: Activity,
            page: String?,
            adPosition: Int,
            iRewardVideo: IRewardVideo?,
            posId : Int
        ): AdFullVideo {
            val fullVideo = AdFullVideo()
            fullVideo.activity = activity
            fullVideo.mPage = page
            fullVideo.mAdPosition = adPosition
            fullVideo.iRewardVideo = iRewardVideo
            fullVideo.mPosId = posId
            return fullVideo
        }

        /**
         * Epoch milliseconds of the last ad close that reported a completion; 0 means none yet and
         * lets the next load through without waiting. Shared by all instances.
         */
        var lastCompleteMills = 0L
    }

    var activity : Activity? = null
    private var mPage: String? = null
    private var mAdPosition = 0
    private var iRewardVideo: IRewardVideo? = null
    private var mPosId : Int = 0

    private var timeIllegalCall: Call? = null

    /**
     * Read when the SDK callbacks fire, not when load is called, but they must be set before those
     * callbacks arrive.
     */
    private var successCall: DCall<CAdVideoData<*>>? = null
    private var errorCall: DCall<String>? = null

    fun getTimeIllegalCall(): Call? {
        return timeIllegalCall
    }

    fun successCall(successCall: DCall<CAdVideoData<*>>?): AdFullVideo {
        this.successCall = successCall
        return this
    }

    fun errorCall(errorCall: DCall<String>?): AdFullVideo {
        this.errorCall = errorCall
        return this
    }

    fun setTimeIllegalCall(timeIllegalCall: Call?): AdFullVideo {
        this.timeIllegalCall = timeIllegalCall
        return this
    }

    /**
     * Cooldown check without the debug skip. With a limit of 30 and 12000 ms since the last close,
     * 12000 is not above 30000, so the load is refused and the toast shows 30 - 12 = 18 seconds;
     * integer division drops the leftover milliseconds.
     */
    fun load() :AdFullVideo{
        val mills = System.currentTimeMillis() - lastCompleteMills
        val limit = AppCache.Group.data.scanVideoLimit
        if (lastCompleteMills == 0L || mills > limit * 1000) {
            MToast.show("正在加载视频…")
            return loadAd()
        }else{
            MToast.show("不能频繁观看视频，请于${limit - (mills/1000)}秒后重试")
            // Runs instead of loading, so the caller learns the request was refused.
            timeIllegalCall?.back()
        }
        return this
    }
    fun load(
        toastContent: String?
    ): AdFullVideo {
        // In debug builds with the skip flag set, a completion is simulated and no ad is
        // requested; the cooldown timestamp is not updated on this path.
        if (limitLoad()) {
            return this
        }
        val mills = System.currentTimeMillis() - lastCompleteMills
        val limit = AppCache.Group.data.scanVideoLimit
        if (lastCompleteMills == 0L || mills > limit * 1000) {
            // A null toastContent loads without a toast.
            if (toastContent != null) {
                MToast.show(toastContent)
            }
            return loadAd()
        } else {
            MToast.show("不能频繁观看视频，请于" + (limit - mills / 1000) + "秒后重试")
            timeIllegalCall?.back()
        }
        return this
    }

    private fun limitLoad(): Boolean {
        if (BaseApp.isDebug()) {
            val skip: Boolean = MStore.getBoolean("key_debug_ad_skip", false)
            if (skip) {
                //模拟视频播放完成的逻辑
                val videoECPM: Int = MStore.getInt("key_debug_ad_skip_ecpm", 100)
                // A stored eCPM of -1 picks a random value from 0 to 99; otherwise the stored
                // value, default 100, is used.
                val ecpm = if (videoECPM == -1) Random.nextInt(100) else videoECPM
                iRewardVideo?.apply {
                    videoComplete(
                        ecpm,
                        0,
                        AdSDK.instance().sdkVersion,
                        ""
                    )
                }
                return true
            }
        }
        return false
    }

    private fun loadAd(): AdFullVideo {

        /**
         * ---- 加载广告 ----
         */
        val config = BaseAdRequestConfig.Builder()
            // 该广告当前所属的广告位编号，自定义
            .setRequestPosId(mPosId)
            // true:激励金币广告| false: 普通广告
            .setGoldPostion(false)
            // 该广告所属的页面，自定义
            .setAdPage(mPage)
            .setPosition(mAdPosition)
            .build()
        MLog.d("全屏广告===加载")

        MStatNew.hitAdLoad("loadFullScreenVideo AdFullVideo")

        var onReward = false

        // Results arrive asynchronously through this callback; the method returns this right away.
        SdkAdLoader.loadFullScreenVideo(activity, config, object : AdCallBack<CAdVideoData<*>?>() {
            /**
             * 广告加载失败
             *
             * @param fail
             */
            override fun onAdFail(fail: String) {
                MStatNew.hitAdLoad("loadFullScreenVideo onAdFail")
                MLog.d("全屏广告===失败=" + fail)
                errorCall?.back(fail)
            }

            /**
             * 加载成功
             *
             * @param cAdData
             */
            override fun onAdLoad(cAdData: CAdVideoData<*>?) {
                MStatNew.hitAdLoad("loadFullScreenVideo onAdLoad ${cAdData == null}")
                if (cAdData == null) {
                    errorCall?.back("cAdData==null")
                } else {
                    onReward = false
                    // The success callback runs before the ad is shown, and also for render type
                    // 2, which then gets the error callback as well.
                    successCall?.back(cAdData)
                    MLog.d("全屏激励视频加载成功")
                    if (cAdData.renderType == 1) {

                        MStatNew.hitAdLoad("loadFullScreenVideo  cAdData.showAd")
                        // Only render type 1 is shown here; the listener is attached right after
                        // showAd.
                        cAdData.showAd(activity)

                        // 设置回调监听
                        cAdData.setRewardAdListener(object : RewardVideoAdListener {
                            override fun onAdShow() {
                                MStatNew.hitAdLoad("loadFullScreenVideo onAdShow")
                            }

                            override fun onReward() {
                                MStatNew.hitAdLoad("loadFullScreenVideo onReward")
                                onReward = true
                            }

                            override fun onVideoComplete() {
                                MStatNew.hitAdLoad("loadFullScreenVideo onVideoComplete")
                            }

                            override fun onExtraReward() {
                                MStatNew.hitAdLoad("loadFullScreenVideo onExtraReward")
                            }

                            override fun onSkipped() {
                                MStatNew.hitAdLoad("loadFullScreenVideo onSkipped")
                            }

                            override fun onDownLoading(done: Long, total: Long) {
                                MStatNew.hitAdLoad("loadFullScreenVideo onDownLoading")
                            }

                            override fun onDownloadStart() {
                                MStatNew.hitAdLoad("loadFullScreenVideo onDownloadStart")
                            }

                            override fun onDownloadFinished() {
                                MStatNew.hitAdLoad("loadFullScreenVideo onDownloadFinished")
                            }

                            override fun onInstalled() {
                                MStatNew.hitAdLoad("loadFullScreenVideo onInstalled")
                            }

                            override fun onAdClick(view: View?) {
                                MStatNew.hitAdLoad("loadFullScreenVideo onAdClick")
                            }

                            override fun onAdClose() {
                                MStatNew.hitAdLoad("loadFullScreenVideo onAdClose")
                                if (iRewardVideo != null) {
                                    // The eCPM is converted through a Double and truncated, so
                                    // 12.7 becomes 12.
                                    val ecpm: Int = cAdData.getECPM().toDouble().toInt()
                                    // Completion is reported on close whether or not onReward
                                    // fired; the timestamp is set only when a listener exists, so
                                    // without one the cooldown is not restarted.
                                    iRewardVideo?.videoComplete(
                                        ecpm,
                                        0,
                                        AdSDK.instance().sdkVersion,
                                        ""
                                    )
                                    lastCompleteMills = System.currentTimeMillis()
                                }
                            }
                        })
                    } else if (cAdData.renderType == 2) {
                        // Render type 2 is treated as an error; any other render type gets no
                        // further callback from this branch.
                        MStatNew.hitAdLoad("loadFullScreenVideo error")
                        errorCall?.back("error")
                    }
                }
            }
        })
        return this
    }
}
