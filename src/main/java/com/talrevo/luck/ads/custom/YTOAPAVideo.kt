/*
 * Loads one interstitial placement through the APAdManager publish SDK, shows it, and passes each
 * load, show, click, close and video event on to yPostListener while reporting timings to
 * AdTracker. onLoad sets local extras and source-status listeners, starts the load, and shows at
 * once if the ad is already cached; otherwise apAdLoadListener shows it when loading succeeds. The
 * isShow flag guards both paths, so after one calls showInterstitial the other skips it. The
 * shared timestamps reqLoadTime, fillDoneTime and showDoneTime are set in that order and turned
 * into fill, show and click durations. A load failure, video error, close or caught exception ends
 * in onRecycle.
 */
package com.talrevo.luck.ads.custom

import android.util.Log
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.publish.core.api.APAdLoadListener
import com.anythink.publish.core.api.APAdManager
import com.anythink.publish.core.api.APExtraInfo
import com.anythink.publish.core.api.APSDK
import com.anythink.publish.interstitial.api.APInterstitialListener
import com.talrevo.base.mode.LuckTypeId
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.talrevo.luck.listener.AdCustomSourceStatusListener
import com.talrevo.luck.listener.AdCustomSourceStatusListener.AdSourceCallBack
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.mode.YATAdInfoFactory
import com.talrevo.luck.tracker.AdTracker
import kotlin.math.abs

/**
 * Each instance drives one load-and-show cycle. Nothing here sets isShow back to false, so the
 * instance shows at most one ad unless a caller resets it.
 */
class YTOAPAVideo : YBaseParams() {
    private val TAG = "Inter_video"
    /**
     * Set just before the first showInterstitial call, from either onLoad or onAdLoadSuccess. A
     * later ready or success event then only records and tracks.
     */
    var isShow = false
    private var apAdLoadListener: APAdLoadListener = object : APAdLoadListener {
        override fun onAdLoadSuccess(apPlacementId: String, apExtraInfo: APExtraInfo) {
            // An empty placement id is dropped silently: no forwarding, no show and no tracking.
            if (StringUtils.isEmpty(apPlacementId)) return
            try {
                yPostListener?.onAdLoadSuccess(apPlacementId, apExtraInfo)
                if (!isShow) {
                    isShow = true
                    APAdManager.getInstance()
                        .showInterstitial(activity, apPlacementId, apEventListener)
                }
                // The fill duration is measured from the request time set in onLoad. For example,
                // reqLoadTime 1000 and fillDoneTime 2500 give adFillTime 1500.
                fillDoneTime = System.currentTimeMillis()
                adFillTime = fillDoneTime - reqLoadTime
                var atAdInfo: ATAdInfo? = null
                // Picks the ATAdInfo for the tracker from the SDK cache. If no matching cache list
                // has entries, atAdInfo stays null and AdTracker receives null.
                if (APAdManager.getInstance().checkAdCachesForInterstitial(apPlacementId) != null) {
                    // A filled source of 1 takes the first high-price cache entry; any other value
                    // takes the first placement cache entry.
                    if (apExtraInfo.getFilledSource() == 1) {
                        if (APAdManager.getInstance()
                                .checkAdCachesForInterstitial(apPlacementId)
                                ?.getCachesForHighPrice() != null &&
                            APAdManager.getInstance()
                                .checkAdCachesForInterstitial(apPlacementId)
                                ?.getCachesForHighPrice()!!.size > 0
                        ) {
                            atAdInfo = APAdManager.getInstance()
                                .checkAdCachesForInterstitial(apPlacementId)!!
                                .getCachesForHighPrice()[0]
                            Log.e(TAG, "高价值")
                        }
                    } else {
                        Log.e(TAG, "onAdLoadSuccess-1")
                        // If this second cache lookup returns null, the method returns before
                        // AdTracker.adLoadSuzTracker runs.
                        if (APAdManager.getInstance()
                                .checkAdCachesForInterstitial(apPlacementId) == null
                        ) {
                            LogUtils.e("checkAdCachesForInterstitial is null")
                            return
                        }
                        if (APAdManager.getInstance()
                                .checkAdCachesForInterstitial(apPlacementId) != null &&
                            APAdManager.getInstance()
                                .checkAdCachesForInterstitial(apPlacementId)
                                ?.getCachesForPlacement() != null &&
                            APAdManager.getInstance()
                                .checkAdCachesForInterstitial(apPlacementId)
                                ?.getCachesForPlacement()!!.size > 0
                        ) {
                            Log.e(TAG, "onAdLoadSuccess-2")
                            atAdInfo = APAdManager.getInstance()
                                .checkAdCachesForInterstitial(apPlacementId)!!
                                .getCachesForPlacement()[0]
                            Log.e(TAG, "普通广告")
                        }
                    }
                }
                AdTracker.adLoadSuzTracker(
                    mFromPage, apPlacementId, luckTypeId, atAdInfo, adFillTime,
                    apExtraInfo.getFilledSource()
                )
            } catch (e: Exception) {
                // As in onLoad: a failure here is reported and the listeners are cleared.
                yPostListener.onFail(
                    YATAdInfoFactory.createFail(apPlacementId, null),
                    YATAdInfoFactory.create(apPlacementId, yatAdInfo)
                )
                onRecycle()
            }

        }

        // Load failure is forwarded and the listeners are torn down; unlike a video error, no
        // AdTracker call is made here.
        override fun onAdLoadFail(apPlacementId: String, adError: AdError) {
            LogUtils.d("广告加载失败--------------onAdLoadFail-------------------(广告id $apPlacementId)")
            LogUtils.d("广告加载失败--------------onAdLoadFail-------------------(广告失败信息 $adError)")
            yPostListener.onAdLoadFail(apPlacementId, adError)
            onRecycle()
        }
    }


    /**
     * Receives display-phase events for whichever show call ran. Each handler forwards to
     * yPostListener first, then records timings or cleans up.
     */
    private val apEventListener: APInterstitialListener = object : APInterstitialListener {
        override fun onInterstitialAdShow(
            placementId: String,
            adInfo: ATAdInfo,
            apExtraInfo: APExtraInfo,
        ) {
            Log.d(TAG, "onInterstitialAdShow $adInfo")
            if (yPostListener != null) {
                yPostListener.onInterstitialAdShow(placementId, adInfo, apExtraInfo)
            }
            // showDoneTime is later the base for the click duration in onInterstitialAdClicked.
            showDoneTime = System.currentTimeMillis()
            // The gap is measured from fill time when a fill was recorded, otherwise from request
            // time. The equality test yields 0 when the base time is 0: with reqLoadTime 0 and
            // showDoneTime 4000, abs(0 - 4000) equals 4000, so adShowTime is 0. With reqLoadTime
            // 1000, it is 3000.
            if (fillDoneTime > 0) {
                adShowTime =
                    if (abs(fillDoneTime - showDoneTime) != showDoneTime) abs(fillDoneTime - showDoneTime) else 0L
            } else {
                adShowTime =
                    if (abs(reqLoadTime - showDoneTime) != showDoneTime) abs(reqLoadTime - showDoneTime) else 0L
            }
            Log.e(
                TAG, "广告展示时间：" + showDoneTime + ", 广告展示耗时：" + adShowTime
            )
            AdTracker.adSuzTracker(
                mFromPage, luckId, luckTypeId, adInfo, apExtraInfo.getFilledSource(),
                adShowTime, status
            )
        }

        override fun onInterstitialAdClicked(
            placementId: String,
            adInfo: ATAdInfo,
            apExtraInfo: APExtraInfo,
        ) {
            Log.d(TAG, "onInterstitialAdClicked")
            if (yPostListener != null) {
                yPostListener.onInterstitialAdClicked(placementId, adInfo, apExtraInfo)
            }
            // For example, showDoneTime 5000 and clickDoneTime 7000 give adClickTime 2000.
            clickDoneTime = System.currentTimeMillis()
            adClickTime = clickDoneTime - showDoneTime
            Log.e(
                TAG, "点击广告时间： " + clickDoneTime + ", 广告点击耗时：" + adClickTime
            )
            AdTracker.adClickTracker(
                mFromPage, luckId, luckTypeId, adInfo,
                apExtraInfo.getFilledSource(), adClickTime
            )
        }

        override fun onInterstitialAdClose(
            placementId: String,
            adInfo: ATAdInfo,
            apExtraInfo: APExtraInfo,
        ) {
            Log.d(TAG, "onInterstitialAdClose")
            if (yPostListener != null) {
                yPostListener.onInterstitialAdClose(placementId, adInfo, apExtraInfo)
            }
            // Closing ends the cycle, so the source-status listeners registered in onLoad are
            // removed here.
            onRecycle()
        }

        override fun onInterstitialAdVideoStart(
            placementId: String,
            adInfo: ATAdInfo,
            apExtraInfo: APExtraInfo,
        ) {
            if (yPostListener != null) {
                yPostListener.onInterstitialAdVideoStart(placementId, adInfo, apExtraInfo)
            }
        }

        override fun onInterstitialAdVideoEnd(
            placementId: String,
            adInfo: ATAdInfo,
            apExtraInfo: APExtraInfo,
        ) {
            if (yPostListener != null) {
                yPostListener.onInterstitialAdVideoEnd(placementId, adInfo, apExtraInfo)
            }
        }

        override fun onInterstitialAdVideoError(
            placementId: String,
            adError: AdError,
            apExtraInfo: APExtraInfo,
        ) {
            if (yPostListener != null) {
                yPostListener.onInterstitialAdVideoError(placementId, adError, apExtraInfo)
            }
            Log.d(TAG, "onVideoError")
            // Errors with platform code "5002" are still forwarded, tracked and recycled, but do
            // not produce an onFail report.
            if (adError.getPlatformCode() != "5002") {
                yPostListener.onFail(
                    YATAdInfoFactory.createFail(placementId, adError),
                    YATAdInfoFactory.create(placementId, yatAdInfo)
                )
            }
            AdTracker.adLoadFailedTracker(mFromPage, placementId, luckTypeId, adError)
            onRecycle()
        }
    }

    /**
     * Starts the request. yPostListener must already be set, since onRequest is called on it
     * before any check.
     */
    override fun onLoad() {
        try {
            yPostListener.onRequest(luckId)
            reqLoadTime = System.currentTimeMillis()
            // An empty id is reported as a failure after onRequest has fired. The method returns
            // before any SDK listener is registered, so nothing needs recycling.
            if (StringUtils.isEmpty(luckId)) {
                yPostListener.onFail(
                    YATAdInfoFactory.createFail("$luckId", null),
                    YATAdInfoFactory.create("$luckId", yatAdInfo)
                )
                return
            }
            // Ensures the SDK receives a map rather than null. The same map is applied both to all
            // interstitials and to this luckId.
            if (mLocalCustomMap == null) {
                mLocalCustomMap = HashMap()
            }
            APSDK.setLocalExtraForInterstitial(mLocalCustomMap)
            APSDK.setLocalExtraForPlacementId(luckId, mLocalCustomMap)

            /**
             * Set Ad Status Listener
             *
             */
            APAdManager.getInstance().setAdSourceStatusListenerForInterstitial(
                AdCustomSourceStatusListener(
                    activity,
                    luckTypeId, yPostListener, luckId,
                    LuckTypeId.INSERT, mAdSourceCallBack
                )
            )
            // A second listener scoped to luckId is registered alongside the interstitial-wide
            // one. Both share mAdSourceCallBack, and onRecycle clears both.
            APAdManager.getInstance().setAdSourceStatusListenerForPlacementId(
                luckId,
                AdCustomSourceStatusListener(
                    activity,
                    luckTypeId, yPostListener, luckId,
                    LuckTypeId.INSERT, mAdSourceCallBack
                )
            )


            //加载广告
            APAdManager.getInstance().loadInterstitial(activity, luckId, apAdLoadListener)

            // Checked after loadInterstitial, so an ad already in the cache is shown at once. In
            // that case onAdLoadSuccess later finds isShow true and only records and tracks.
            if (isAdReady()) {
                if (!isShow) {
                    isShow = true
                    APAdManager.getInstance()
                        .showInterstitial(activity, luckId, apEventListener)
                }
                LogUtils.i("插屏广告已就绪")
            } else {
                LogUtils.i("插屏广告加载")
            }


        } catch (e: Exception) {
            yPostListener.onFail(
                YATAdInfoFactory.createFail(luckId, null),
                YATAdInfoFactory.create(luckId, yatAdInfo)
            )
            onRecycle()
        }
    }

    /**
     * Unregisters both source-status listeners set in onLoad, using luckId for the
     * placement-scoped one, before the base cleanup runs.
     */
    override fun onRecycle() {
        APAdManager.getInstance().setAdSourceStatusListenerForInterstitial(null)
        APAdManager.getInstance().setAdSourceStatusListenerForPlacementId(luckId, null)

        super.onRecycle()
    }

    /**
     * Readiness is queried for luckId, the same id passed to loadInterstitial and showInterstitial
     * in onLoad.
     */
    private fun isAdReady(): Boolean {
        return APAdManager.getInstance().isAdReadyForInterstitial(luckId)
    }

    /**
     * Stores each source result in yatAdInfo and ignores adError. The failure paths pass this
     * value to YATAdInfoFactory.create, so they report the most recent source info received.
     */
    private var mAdSourceCallBack: AdSourceCallBack =
        object : AdSourceCallBack {
            override fun onResult(adInfo: ATAdInfo, adError: AdError?) {
                yatAdInfo = adInfo
            }
        }

}
