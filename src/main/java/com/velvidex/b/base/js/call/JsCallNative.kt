/*
 * JS calls the static G1710 methods, possibly from a thread other than the main one. The three ad
 * methods post to the main looper and hand the raw JSON to one shared G10AdShow, while showToast
 * runs on the caller's thread.
 */
package com.velvidex.b.base.js.call

import android.os.Handler
import android.os.Looper

import com.velvidex.b.base.ad.group.G10AdShow
import com.velvidex.b.base.ad.group.IAdShow
import com.velvidex.base.library.tool.MToast

import org.json.JSONObject

/** Entry points that the game's JS calls; each hands the request to the main thread. */
object JsCallNative {

    object G1710 {

        /**
         * One instance for the life of the process, so any state it keeps spans all requests.
         */
        private val adShow: IAdShow = G10AdShow()

        private fun onMain(block: () -> Unit) {
            // A new Handler on the main looper for each call; post always queues the block, even
            // from the main thread, so each method returns before any ad work starts.
            Handler(Looper.getMainLooper()).post(block)
        }

        @JvmStatic
        fun showVideoAD(json: String) = onMain { adShow.showVideoAD(json) }

        @JvmStatic
        fun showFullScreenAds(json: String) = onMain { adShow.showFullScreenAds(json) }

        @JvmStatic
        fun showScreenAds(json: String) = onMain { adShow.showScreenAds(json) }

        /** Shows the object's content text; nothing for null. */
        @JvmStatic
        fun showToast(toastObject: JSONObject?) {
            // optString gives an empty string when content is absent, and MToast skips empty text,
            // so no toast appears then.
            toastObject?.let { MToast.show(it.optString("content")) }
        }
    }
}
