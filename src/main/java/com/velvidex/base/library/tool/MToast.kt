/*
 * Shows short toasts on the application context from BaseApp, so no activity is needed.
 */
package com.velvidex.base.library.tool

import android.text.TextUtils
import android.widget.Toast

import com.velvidex.base.business.base.BaseApp

object MToast {

    /** A short toast; empty text shows nothing. */
    @JvmStatic
    fun show(text: String?) {
        // TextUtils.isEmpty treats null and "" alike, so both return here.
        if (TextUtils.isEmpty(text)) return
        Toast.makeText(BaseApp.getInstance(), text, Toast.LENGTH_SHORT).show()
    }

    /** Shown only in a debug build. */
    @JvmStatic
    fun showDebug(text: String?) {
        if (BaseApp.isDebug()) show(text)
    }
}
