/*
 * Stores itself in a static field on create and follows activity lifecycles to record the resumed
 * activity. The static getters read these, so they depend on onCreate having run. The activity
 * recorded here is only ever one between its resume and its pause.
 */
package com.velvidex.base.business.base

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.velvidex.base.BuildConfig

/**
 * The application. It keeps the activity in front, so that ad code started from JS has an
 * activity to show on.
 */
class BaseApp : Application() {

    /**
     * Set on resume and cleared on pause, but only when the pausing activity is the one recorded.
     */
    private var topActivity: Activity? = null

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that getInstance works for everything run from here on; because
        // instance is lateinit, reading it before onCreate throws.
        instance = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                topActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {
                // An identity check: with B recorded, a late pause of A leaves B in place.
                if (topActivity === activity) topActivity = null
            }

            // The other lifecycle events need no tracking; the interface requires these overrides,
            // so they are left empty.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        private lateinit var instance: BaseApp

        @JvmStatic
        fun getInstance(): BaseApp = instance

        /** The resumed activity, or null when none is in front. */
        @JvmStatic
        fun getTopActivity(): Activity? = instance.topActivity

        /**
         * Follows the base module's BuildConfig, so MToast.showDebug shows toasts only in a debug
         * build.
         */
        @JvmStatic
        fun isDebug(): Boolean = BuildConfig.DEBUG
    }
}
