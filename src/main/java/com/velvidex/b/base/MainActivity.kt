/*
 * Each creation of the launcher activity, recreations included, passes the application to
 * AdManager.init, so the ad SDK is started before JS asks for ads.
 */
package com.velvidex.b.base

import android.app.Activity
import android.os.Bundle

import com.velvidex.b.base.ad.AdManager

/** The launcher activity: it starts the ad SDK, after which JS may ask for ads. */
class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdManager.init(application)
    }
}
