// Stand-in for the ad SDK's load callback (see AdSDK).
package com.coohua.adsdkgroup.callback;

public abstract class AdCallBack<T> {
    public abstract void onAdFail(String fail);

    public abstract void onAdLoad(T t);
}
