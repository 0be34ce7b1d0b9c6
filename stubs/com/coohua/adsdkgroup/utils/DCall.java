// Stand-in for the ad SDK's callback with a value (see AdSDK).
package com.coohua.adsdkgroup.utils;

public interface DCall<T> {
    void back(T t);
}
