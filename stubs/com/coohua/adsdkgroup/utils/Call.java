// Stand-in for the ad SDK's plain callback (see AdSDK).
package com.coohua.adsdkgroup.utils;

public interface Call {
    void back();
}
