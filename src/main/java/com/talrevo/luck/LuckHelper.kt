/*
 * Starts ad loads for a batch of placements ahead of time through the ad SDK's shared manager.
 * Each placement first gets the caller's ad-source listener and then the load call that matches
 * its type. All the loads report to one shared load listener, which only writes log lines.
 */
package com.talrevo.luck

import android.app.Activity
import com.anythink.core.api.AdError
import com.anythink.publish.core.api.APAdLoadListener
import com.anythink.publish.core.api.APAdManager
import com.anythink.publish.core.api.APAdSourceStatusListener
import com.anythink.publish.core.api.APExtraInfo
import com.talrevo.base.mode.LuckTypeId
import com.blankj.utilcode.util.LogUtils

object LuckHelper {
    /** Loads each placement's ad (luckId to its type) ahead of showing; its ad-source events go to [listener]. */
    fun preloadAd(activity: Activity, map: MutableMap<String, LuckTypeId>, listener: APAdSourceStatusListener) {
        val manager = APAdManager.getInstance()
        // Load results are only logged here, and no ad is shown from this method.
        val loaded = object : APAdLoadListener {
            override fun onAdLoadSuccess(placementId: String?, extraInfo: APExtraInfo?) = LogUtils.i("preloaded $placementId")
            override fun onAdLoadFail(placementId: String?, adError: AdError?) = LogUtils.i("preload failed $placementId $adError")
        }
        // Each map key is one placement, so a placement is loaded at most once per call, and an
        // empty map starts nothing. The source listener is set before the load, so events raised
        // while loading reach it.
        map.forEach { (luckId, type) ->
            manager.setAdSourceStatusListenerForPlacementId(luckId, listener)
            when (type) {
                LuckTypeId.SPLASH -> manager.loadSplash(activity, luckId, loaded)
                LuckTypeId.NATIVE -> manager.loadNative(activity, luckId, loaded)
                LuckTypeId.REWARD -> manager.loadRewardVideo(activity, luckId, loaded)
                LuckTypeId.INSERT -> manager.loadInterstitial(activity, luckId, loaded)
            }
        }
    }
}
