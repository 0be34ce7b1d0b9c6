/*
 * A single callback, videoComplete, carrying ecpm as an Int, adid, sdkVersion and hid.
 */
package com.velvidex.b.base.ad.interfaces

interface IRewardVideo {
    fun videoComplete(ecpm: Int, adid: Int, sdkVersion: String, hid: String)
}
