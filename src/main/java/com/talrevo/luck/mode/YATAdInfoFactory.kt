package com.talrevo.luck.mode

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.talrevo.base.mode.YATAdInfo
import com.talrevo.base.mode.YAdError

/** Wraps the ad SDK's results in the base SDK's types. */
object YATAdInfoFactory {
    @JvmStatic
    fun create(placementId: String?, adInfo: ATAdInfo?) = YATAdInfo(placementId, adInfo)

    /** A null error means the request never reached the ad SDK (no placement). */
    @JvmStatic
    fun createFail(placementId: String?, adError: AdError?) =
        YAdError(placementId, adError?.code, adError?.desc ?: "no ad placement")
}
