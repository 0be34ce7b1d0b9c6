/*
 * One shared, mutable GroupData lives in Group.data; a field changed anywhere is seen by every
 * reader in the process.
 */
package com.velvidex.base.business.cache

/**
 * Settings the ad code reads, with plain defaults.
 */
object AppCache {

    object Group {
        val data = GroupData()
    }

    class GroupData {
        /** Seconds that must pass between two rewarded or full-screen videos. */
        var scanVideoLimit = 30

        /** Seconds a rewarded-video load may take. */
        var adTimeout = 10

        /** Shown when the ad SDK refuses exposure. */
        var limitAdExposureMsg = "观看广告次数达到上限～"
    }
}
