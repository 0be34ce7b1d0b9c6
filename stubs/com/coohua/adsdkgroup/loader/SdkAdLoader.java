// Stand-in for the ad SDK's loader (see AdSDK). A load answers on the main looper after
// AdSDK.loadMillis, never inside the call: a served ad, or "no fill".
package com.coohua.adsdkgroup.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.coohua.adsdkgroup.AdSDK;
import com.coohua.adsdkgroup.callback.AdCallBack;
import com.coohua.adsdkgroup.config.BaseAdRequestConfig;
import com.coohua.adsdkgroup.model.video.CAdVideoData;

public class SdkAdLoader {
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_FULL_SCREEN_VIDEO = 2;
    private static final int TYPE_SCREEN = 3;

    public static void loadVideo(Activity activity, BaseAdRequestConfig config,
                                 AdCallBack<CAdVideoData<?>> callBack) {
        load("video", TYPE_VIDEO, config, callBack);
    }

    public static void loadFullScreenVideo(Activity activity, BaseAdRequestConfig config,
                                           AdCallBack<CAdVideoData<?>> callBack) {
        load("fullScreenVideo", TYPE_FULL_SCREEN_VIDEO, config, callBack);
    }

    /** A screen ad of the size that the request's config gives. */
    public static void loadScreenAd(Activity activity, BaseAdRequestConfig config,
                                    AdCallBack<CAdVideoData<?>> callBack) {
        load("screen", TYPE_SCREEN, config, callBack);
    }

    private static void load(String kind, int adType, BaseAdRequestConfig config,
                             AdCallBack<CAdVideoData<?>> callBack) {
        AdSDK sdk = AdSDK.instance();
        sdk.loads.add(kind);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!sdk.fill) {
                callBack.onAdFail("no fill: " + kind);
                return;
            }
            config.served(sdk.adid, sdk.hid);
            callBack.onAdLoad(new CAdVideoData<>(adType, sdk.renderType, sdk.ecpm, config, null));
        }, sdk.loadMillis);
    }
}
