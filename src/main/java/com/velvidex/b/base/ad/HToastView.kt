/*
 * Shows a text chosen by need as AdVideo's custom toast: need 3 gives the countdown text with 3 in
 * it, and 0 or below gives the reached text.
 */
package com.velvidex.b.base.ad

import com.velvidex.b.base.ad.base.AdVideo

/** The withdrawal prompt shown with a video. */
object HToastView {

    /** Tells how many more videos stand between the player and the withdrawal. */
    @JvmStatic
    fun awardEarn(status: Int, need: Int) {
        AdVideo().showCustomToast(if (need > 0) "再看${need}个视频即可提现" else "已达到提现条件")
    }
}
