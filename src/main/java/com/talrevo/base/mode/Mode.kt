package com.talrevo.base.mode

import com.anythink.core.api.ATAdInfo

enum class LuckTypeId { SPLASH, NATIVE, REWARD, INSERT }

/** One ad request: the ad type and the placement that serves it. */
class YBean(val luckTypeId: LuckTypeId, val luckId: String?)

/** An ad source's result, as the base SDK hands it to YResultCallBack. */
class YATAdInfo(val placementId: String?, val adInfo: ATAdInfo?) {
    override fun toString() = "YATAdInfo(placementId=$placementId, adInfo=$adInfo)"
}

class YAdError(val placementId: String?, val code: String?, val desc: String?) {
    override fun toString() = "YAdError(placementId=$placementId, code=$code, desc=$desc)"
}
