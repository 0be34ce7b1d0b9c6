// Stand-in for the ad SDK's listener of an ad on screen (see AdSDK). Every callback defaults to
// doing nothing, so a listener overrides only those it needs.
package com.coohua.adsdkgroup.callback;

import android.view.View;

public interface RewardVideoAdListener {
    default void onAdShow() {}

    default void onAdClick(View view) {}

    default void onAdClose() {}

    default void onVideoComplete() {}

    default void onReward() {}

    default void onExtraReward() {}

    default void onSkipped() {}

    default void onDownloadStart() {}

    default void onDownLoading(long done, long total) {}

    default void onDownloadFinished() {}

    default void onInstalled() {}
}
