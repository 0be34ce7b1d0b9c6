/*
 * Wraps the ad SDK's singleton: init hands it the application, and adSdkIsValid reports false
 * until that call.
 */
package com.velvidex.b.base.ad

import android.app.Application

import com.coohua.adsdkgroup.AdSDK

object AdManager {

    @JvmStatic
    fun init(application: Application) {
        AdSDK.instance().init(application)
    }

    /** True once the ad SDK is initialised. */
    @JvmStatic
    fun adSdkIsValid(): Boolean = AdSDK.instance().isInit
}
