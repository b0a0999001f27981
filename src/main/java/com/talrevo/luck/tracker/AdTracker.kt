/*
 * Turns ad events into debug log lines under the AdTracker tag, one function each for a filled
 * load, a show, a click and a failed load. Each builds one string template from its arguments and
 * returns Log.d's result, so nothing is kept or sent anywhere else, and a null argument prints as
 * null.
 */
package com.talrevo.luck.tracker

import android.util.Log
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.talrevo.base.mode.LuckTypeId

/** Records each ad's load, show, click and failure with its timings (to the log). */
object AdTracker {
    private const val TAG = "AdTracker"

    /**
     * Load events name the placementId, while show and click events take luckId in that slot.
     */
    fun adLoadSuzTracker(
        fromPage: String?, placementId: String?, luckTypeId: LuckTypeId?, adInfo: ATAdInfo?,
        fillTime: Long, filledSource: Int,
    ) = Log.d(TAG, "load $luckTypeId $placementId on $fromPage: ${fillTime}ms, source $filledSource, $adInfo")

    fun adSuzTracker(
        fromPage: String?, luckId: String?, luckTypeId: LuckTypeId?, adInfo: ATAdInfo?,
        filledSource: Int, showTime: Long, status: Int,
    ) = Log.d(TAG, "show $luckTypeId $luckId on $fromPage: ${showTime}ms, source $filledSource, status $status, $adInfo")

    fun adClickTracker(
        fromPage: String?, luckId: String?, luckTypeId: LuckTypeId?, adInfo: ATAdInfo?,
        filledSource: Int, clickTime: Long,
    ) = Log.d(TAG, "click $luckTypeId $luckId on $fromPage: ${clickTime}ms, source $filledSource, $adInfo")

    fun adLoadFailedTracker(fromPage: String?, placementId: String?, luckTypeId: LuckTypeId?, adError: AdError?) =
        Log.d(TAG, "fail $luckTypeId $placementId on $fromPage: $adError")
}
