/*
 * Reads values from one private SharedPreferences file, m_store, opened with the application that
 * BaseApp records; nothing here writes to it.
 */
package com.velvidex.base.library.tool

import android.content.Context
import android.content.SharedPreferences

import com.velvidex.base.business.base.BaseApp

/** Values kept on the device. */
object MStore {

    /**
     * Fetched on each call, which needs BaseApp.onCreate to have run; a key that is missing
     * returns defValue.
     */
    private fun store(): SharedPreferences =
        BaseApp.getInstance().getSharedPreferences("m_store", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = store().getBoolean(key, defValue)

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = store().getInt(key, defValue)
}
