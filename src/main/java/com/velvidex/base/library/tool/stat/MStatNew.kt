/*
 * Each event text becomes one debug log line under the tag MStatNew.
 */
package com.velvidex.base.library.tool.stat

import com.velvidex.base.library.tool.log.MLog

/** Ad load statistics, recorded to the log. */
object MStatNew {

    @JvmStatic
    fun hitAdLoad(event: String) = MLog.d("MStatNew", event)
}
