// Stand-in for the ad SDK's screen helpers (see AdSDK), over the context the SDK was started with.
package com.coohua.adsdkgroup.utils;

import com.coohua.adsdkgroup.AdSDK;

public class Ui {
    /** The screen's width in pixels. */
    public static int getScreenWidth() {
        return AdSDK.instance().getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int px2dip(int px) {
        float density = AdSDK.instance().getContext().getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
