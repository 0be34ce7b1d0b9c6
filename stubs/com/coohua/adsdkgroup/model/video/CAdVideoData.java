// Stand-in for the ad SDK's served ad (see AdSDK). showAd puts it on screen; what the viewer does
// then is played by a run or a test through AdSDK.onScreen and watch(), skip() or close().
package com.coohua.adsdkgroup.model.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.coohua.adsdkgroup.AdSDK;
import com.coohua.adsdkgroup.callback.RewardVideoAdListener;
import com.coohua.adsdkgroup.config.BaseAdRequestConfig;

public class CAdVideoData<T> {
    /** Public beside getECPM(), for callers that read the field. */
    public double eCPM;
    private final int adType;
    private final int renderType;
    private final BaseAdRequestConfig config;
    private final T adEntity;
    private RewardVideoAdListener rewardAdListener;

    public CAdVideoData(int adType, int renderType, double eCPM, BaseAdRequestConfig config, T adEntity) {
        this.adType = adType;
        this.renderType = renderType;
        this.eCPM = eCPM;
        this.config = config;
        this.adEntity = adEntity;
    }

    public double getECPM() {
        return eCPM;
    }

    public int getRenderType() {
        return renderType;
    }

    public int getAdType() {
        return adType;
    }

    public T getAdEntity() {
        return adEntity;
    }

    public BaseAdRequestConfig getConfig() {
        return config;
    }

    public RewardVideoAdListener getRewardAdListener() {
        return rewardAdListener;
    }

    public void setRewardAdListener(RewardVideoAdListener rewardAdListener) {
        this.rewardAdListener = rewardAdListener;
    }

    /** Puts the ad on screen; its listener, set after this call, hears onAdShow. */
    public void showAd(Activity activity) {
        AdSDK.instance().onScreen = this;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (rewardAdListener != null) rewardAdListener.onAdShow();
        });
    }

    /** The viewer watches the ad to the end. */
    public void watch() {
        rewardAdListener.onVideoComplete();
        rewardAdListener.onReward();
        close();
    }

    /** The viewer skips the ad. */
    public void skip() {
        rewardAdListener.onSkipped();
        close();
    }

    /** The viewer closes the ad. */
    public void close() {
        AdSDK.instance().onScreen = null;
        rewardAdListener.onAdClose();
    }
}
