/*
 * Forwards to android.util.Log at debug or error level; the one-argument forms use the tag MLog.
 */
package com.velvidex.base.library.tool.log

import android.util.Log

object MLog {

    private const val TAG = "MLog"

    @JvmStatic
    fun d(msg: String) = d(TAG, msg)

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun e(msg: String) = e(TAG, msg)

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
