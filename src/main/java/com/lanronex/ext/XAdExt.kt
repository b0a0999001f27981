package com.lanronex.ext

import android.app.Activity
import com.lanronex.gg.XWmAPO
import com.lanronex.utils.AdUtils
import com.talrevo.base.YSky

/**
 * Rewarded video. After the reward, ad runs first (it is handed a callback that reports whether the
 * reward was used), then block with the ad's ecpm. Without ads (YSky.yIsShow off) both run at once.
 */
fun Activity.showAdvertisement(
    fragmentIndex: Int? = null,
    ad: (((Boolean) -> Unit) -> Unit)? = null,
    block: (String) -> Unit = {}
) {
    val reward = { ecpm: String ->
        ad?.invoke { }
        block(ecpm)
    }
    if (YSky.yIsShow) AdUtils.showAdvertisement(this, XWmAPO.IN_MAIN_XV, fragmentIndex, reward) else reward("")
}

/**
 * Interstitial ad, then block.
 */
fun Activity.showXV(block: () -> Unit = {}) {
    AdUtils.showInterstitial(this, XWmAPO.IN_RECOMMENDED_POP_UP_FULL)
    block()
}
