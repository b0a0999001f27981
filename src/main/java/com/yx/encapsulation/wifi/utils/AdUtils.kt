/*
 * Loads and shows four kinds of ads through the LuckSource builder: splash, a banner built from
 * the native type, rewarded, and interstitial. It also preloads three placements at once. Each
 * show function follows the same path: check YSky.getYIsShow(), decode the caller's adType with
 * YSky.decode, look up the position record with YDetailHelper.findXBeanByPositionId, wrap its
 * luckId in a YBean tagged with a LuckTypeId, then attach a listener, call builder() and then
 * load(). SDK events are passed on to the caller's lambdas. The only state that spans callbacks is
 * the pair of locals the reward flow captures.
 */
package com.yx.encapsulation.wifi.utils

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.publish.core.api.APAdSourceStatusListener
import com.anythink.publish.core.api.APExtraInfo
import com.blankj.utilcode.util.ToastUtils
import com.talrevo.base.YSky
import com.talrevo.base.data.YDetailHelper
import com.talrevo.base.mode.LuckTypeId
import com.talrevo.base.mode.YATAdInfo
import com.talrevo.base.mode.YAdError
import com.talrevo.base.mode.YBean
import com.blankj.utilcode.util.LogUtils
import com.talrevo.luck.LuckHelper
import com.talrevo.luck.ads.LuckSource
import com.talrevo.luck.listener.OnInterstitialAdCallBack
import com.talrevo.luck.listener.OnNativeAdCallBack
import com.talrevo.luck.listener.OnRewordAdCallBack
import com.talrevo.luck.listener.OnSplashAdCallBack
import com.talrevo.luck.listener.YResultCallBack
import com.yx.encapsulation.wifi.config.XAnalytics

/**
 * Holds no properties, so no state carries over between calls; every call builds a new LuckSource
 * and a new listener.
 */
object AdUtils {
    /**
     * 开屏广告
     */
    fun showSplashAd(
        activity: Activity,
        viewGroup: ViewGroup,
        adType: String? = "",
        adShow: () -> Unit = { },
        adClick: () -> Unit = { },
        adFinished: () -> Unit = { },
        noReview: () -> Unit = { },
    ) {
        Log.e("wey", "XNAdisShow: ${YSky.getYIsShow()}}")
        try {
            // When getYIsShow() is false nothing is loaded and only noReview runs.
            if (YSky.getYIsShow()) {
                // This is null when the decoded position has no record, and the null goes to the
                // builder unchanged. When a record is found, the result is YBean(SPLASH,
                // record.luckId).
                val ybean: YBean? = YDetailHelper.findXBeanByPositionId(YSky.decode(adType))?.let {
                    YBean(LuckTypeId.SPLASH, it.luckId)
                }
                // The splash ad is placed into viewGroup; setViewGroup and the listener must be
                // set before builder() and load() close the chain.
                LuckSource.Builder(activity, ybean)
                    .setViewGroup(viewGroup)
                    .setAPSplashEventListener(object : OnSplashAdCallBack {
                        override fun onAdClick(
                            placementId: String?,
                            adInfo: ATAdInfo,
                            extraInfo: APExtraInfo
                        ) {
                            adClick()
                        }

                        override fun onAdDismiss(
                            placementId: String?,
                            adInfo: ATAdInfo,
                            extraInfo: APExtraInfo
                        ) {
                            Log.e("wey", " screen ad is closed")
                            // adFinished fires only on dismiss. No load-failure handler is
                            // attached, so if the splash never loads, none of adShow, adClick or
                            // adFinished is called by this code.
                            adFinished()
                        }

                        override fun onAdShow(
                            placementId: String?,
                            adInfo: ATAdInfo?,
                            extraInfo: APExtraInfo
                        ) {
                            adShow()
                        }
                    })
                    .builder()
                    .load()
            } else {
                noReview()
            }
        } catch (e: Exception) {
            // An exception from the lookup, decode, build or load is printed and swallowed, and
            // none of the caller's lambdas runs in that case.
            e.printStackTrace()
        }
    }

    /**
     * banner 广告
     */
    fun setAdBanner(
        activity: Activity,
        viewGroup: ViewGroup,
        adType: String? = "",
        adFinished: () -> Unit = { },
        adError: () -> Unit = { },
        noReview: () -> Unit = { },
    ) {
        Log.e("wey", "XNAdisShow: ${YSky.getYIsShow()}}")
        try {
            // This uses the same gate as the splash: when it is false, only noReview runs.
            if (YSky.getYIsShow()) {
                // The banner is requested as a NATIVE type, not as a separate banner type, so the
                // position record's luckId must point at a native placement.
                val ybean = YDetailHelper.findXBeanByPositionId(YSky.decode(adType))?.let {
                    YBean(LuckTypeId.NATIVE, it.luckId)
                }
                LuckSource.Builder(activity, ybean)
                    .setViewGroup(viewGroup)
                    .setAPNativeEventListener(object : OnNativeAdCallBack {
                        override fun onAdClicked(
                            placementId: String?,
                            adInfo: ATAdInfo?,
                            extraInfo: APExtraInfo?
                        ) {
                            // Click, impression and the video callbacks below only log; the caller
                            // is told only about close and failure.
                            Log.e("wey", " screen ad is onAdClicked")
                        }

                        override fun onAdClose(placementId: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                            Log.e("wey", " screen ad is onAdClose")
                            // adFinished is the caller's signal that the user closed the banner;
                            // it is not called when the ad finishes loading.
                            adFinished()
                        }

                        override fun onAdImpressed(placementId: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                            Log.e("wey", " screen ad is onAdImpressed")
                        }

                        override fun onAdVideoEnd(placementId: String?) {
                            Log.e("wey", " screen ad is onAdVideoEnd")
                        }

                        override fun onAdVideoProgress(placementId: String?, progress: Int) {
                            Log.e("wey", " screen ad is onAdVideoProgress")
                        }

                        override fun onAdVideoStart(placementId: String?) {
                            Log.e("wey", " screen ad is onAdVideoStart")
                        }
                    })
                    .setYResultCallBack(object : YResultCallBack() {
                        override fun onAdLoadSuccess(luckId: String?, extraInfo: APExtraInfo?) {
                            super.onAdLoadSuccess(luckId, extraInfo)
                        }

                        override fun onAdLoadFail(placementId: String?, error: AdError?) {
                            super.onAdLoadFail(placementId, error)
                            // adError is reached from both onAdLoadFail and onFail, so a caller
                            // should tolerate being called twice if both are reported for one
                            // load.
                            adError()
                        }

                        override fun onAdSourceBiddingAttempt(adInfo: YATAdInfo) {
                            super.onAdSourceBiddingAttempt(adInfo)
                        }

                        override fun onAdSourceBiddingFilled(adInfo: YATAdInfo) {
                            super.onAdSourceBiddingFilled(adInfo)
                        }

                        override fun onAdSourceBiddingFail(adInfo: YATAdInfo, error: YAdError?) {
                            super.onAdSourceBiddingFail(adInfo, error)
                        }

                        override fun onAdSourceAttempt(adInfo: YATAdInfo) {
                            super.onAdSourceAttempt(adInfo)
                        }

                        override fun onAdSourceLoadFilled(adInfo: YATAdInfo) {
                            super.onAdSourceLoadFilled(adInfo)
                        }

                        override fun onAdSourceLoadFail(adInfo: YATAdInfo, error: YAdError?) {
                            super.onAdSourceLoadFail(adInfo, error)
                        }

                        override fun onFail(error: YAdError?, adInfo: YATAdInfo?) {
                            super.onFail(error, adInfo)
                            adError()
                        }
                    })
                    .builder()
                    .load()
            } else {
                noReview()
            }
        } catch (e: Exception) {
            // A swallowed exception here calls neither adError nor adFinished.
            e.printStackTrace()
        }
    }

    /**
     * 激励广告
     */
    fun showAdvertisement(
        activity: Activity,
        adType: String? = "",
        fragmentIndex: Int? = null,
        block: (ecpm: String) -> Unit = {},
    ) {
        // The listener below captures and shares both locals: onReward sets them, and
        // onRewardedVideoAdClosed reads them to decide whether to pay out.
        var isSuccess = false
        var ecpm = ""
        try {
            // There is no else branch, so when the gate is false this function does nothing and
            // block is never called.
            if (YSky.getYIsShow()) {
                Log.e(
                    "wey",
                    "${YSky.getYIsShow()}}"
                )
                // This only logs. The lookup and decode run again in the builder argument below,
                // so all of these calls must resolve the same adType to the same record.
                Log.e(
                    "wey",
                    "ybean typeid:${YDetailHelper.findXBeanByPositionId(YSky.decode(adType))?.luckTypeId}, luckid: ${
                        YDetailHelper.findXBeanByPositionId(
                            YSky.decode(adType)
                        )?.luckId
                    }"
                )
                LuckSource.Builder(
                    activity,
                    YDetailHelper.findXBeanByPositionId(YSky.decode(adType))?.let {
                        // The record's luckId is tagged as REWARD; if there is no record, a null
                        // bean is passed to the builder.
                        return@let YBean(
                            LuckTypeId.REWARD, it.luckId
                        )
                    })
                    .setAPRewordEventListener(object : OnRewordAdCallBack {
                        override fun onReward(
                            placementId: String?,
                            adInfo: ATAdInfo?,
                            extraInfo: APExtraInfo
                        ) {
                            //获得积分
                            isSuccess = true
                            // If adInfo is null, Kotlin's nullable toString() yields the text
                            // "null", so block would receive "null" rather than an empty string.
                            ecpm = adInfo?.ecpm.toString()
                            Log.e("wey", "xv ad is reward verify")
                            // This sends one analytics click event, picked by which screen started
                            // the ad. Index 0 sends money_page with the red-packet label, 1 sends
                            // home_page, 2 sends video_page, 3 sends money_page with popup_click,
                            // and 4 sends mine_page. A null or any other index sends no event.
                            when (fragmentIndex) {
                                0 -> {
                                    XAnalytics.view_click(
                                        "money_page",
                                        "点击红包",
                                        ""
                                    )
                                }

                                1 -> {
                                    XAnalytics.view_click(
                                        "home_page",
                                        "popup_click",
                                        ""
                                    )
                                }

                                2 -> {
                                    XAnalytics.view_click(
                                        "video_page",
                                        "popup_click",
                                        ""
                                    )
                                }

                                3 -> {
                                    XAnalytics.view_click(
                                        "money_page",
                                        "popup_click",
                                        ""
                                    )
                                }

                                4 -> {
                                    XAnalytics.view_click(
                                        "mine_page",
                                        "popup_click",
                                        ""
                                    )
                                }
                            }
                        }

                        override fun onRewardedVideoAdPlayStart(
                            placementId: String?,
                            adInfo: ATAdInfo?,
                            extraInfo: APExtraInfo?
                        ) {

                        }

                        override fun onRewardedVideoAdPlayEnd(
                            placementId: String?,
                            adInfo: ATAdInfo?,
                            extraInfo: APExtraInfo?
                        ) {
                        }

                        override fun onRewardedVideoAdPlayFailed(
                            placementId: String?,
                            error: AdError?,
                            adInfo: ATAdInfo?,
                            extraInfo: APExtraInfo?,
                        ) {
                            Log.e("wey", "into ad error")
                            // A play failure only shows a toast. isSuccess stays as it was, so
                            // block will not run on close unless onReward came first.
                            ToastUtils.showShort("视频加载失败")
                        }

                        override fun onRewardedVideoAdPlayClicked(
                            placementId: String?,
                            adInfo: ATAdInfo?,
                            extraInfo: APExtraInfo?,
                        ) {

                        }

                        override fun onRewardedVideoAdClosed(
                            placementId: String?,
                            adInfo: ATAdInfo?,
                            extraInfo: APExtraInfo?,
                        ) {
                            Log.e("wey", "xv ad is closed")
                            // The payout depends on event order: onReward must arrive before the
                            // close event. If the user closes early, they get the "watch the full
                            // video" toast instead of block(ecpm).
                            if (isSuccess) {
                                block(ecpm)
                            } else {
                                ToastUtils.showShort("观看完整视频 领取金币奖励")
                            }
                        }
                    })
                    .builder()
                    .load()
            }
        } catch (e: Exception) {
            // An exception here is printed and swallowed, and block is not called.
            e.printStackTrace()
        }
    }

    /**
    *插页广告
    */
    fun showInterstitial(activity: Activity, adType: String? = "") {
        Log.e("wey", "showInterstitial()")
        Log.e("wey", "${YSky.getYIsShow()}}")
        try {
            if (YSky.getYIsShow()) {
                // This only logs the record's fields; the lookup and decode run again for the
                // builder argument below.
                YDetailHelper.findXBeanByPositionId(YSky.decode(adType))?.let {
                    Log.e(
                        "wey",
                        "luckId: ${it.luckId} , luckAppId: ${it.luckAppId}, positionName: ${it.positionName} "
                    )
                }
                LuckSource.Builder(
                    activity,
                    YDetailHelper.findXBeanByPositionId(YSky.decode(adType))?.luckId?.let {
                        YBean(
                            LuckTypeId.INSERT,
                            it
                        )
                    }
                ).setAPInterstitialEventListener(object : OnInterstitialAdCallBack {
                    // Every interstitial callback only logs, and the function takes no lambdas, so
                    // the caller is never told about show, close or errors.
                    override fun onInterstitialAdClicked(
                        placementId: String?,
                        adInfo: ATAdInfo?,
                        extraInfo: APExtraInfo?
                    ) {
                        Log.e("wey", "广告 onInterstitialAdClicked")
                    }

                    override fun onInterstitialAdShow(
                        placementId: String?,
                        adInfo: ATAdInfo?,
                        extraInfo: APExtraInfo?
                    ) {
                        Log.e("wey", "广告 onInterstitialAdShow")
                    }

                    override fun onInterstitialAdClose(
                        placementId: String?,
                        adInfo: ATAdInfo?,
                        extraInfo: APExtraInfo?
                    ) {
                        Log.e("wey", "广告 onInterstitialAdClose")
                    }

                    override fun onInterstitialAdVideoError(
                        placementId: String?,
                        error: AdError?,
                        extraInfo: APExtraInfo?
                    ) {
                        Log.e("wey", "广告 onInterstitialAdVideoError")
                    }

                    override fun onInterstitialAdVideoStart(
                        placementId: String?,
                        adInfo: ATAdInfo?,
                        extraInfo: APExtraInfo?
                    ) {
                        Log.e("wey", "广告 onInterstitialAdVideoStart")
                    }

                    override fun onInterstitialAdVideoEnd(
                        placementId: String?,
                        adInfo: ATAdInfo?,
                        extraInfo: APExtraInfo?
                    ) {
                        Log.e("wey", "广告 onInterstitialAdVideoEnd")
                    }
                })
                    .builder()
                    .load()
            }
        } catch (e: Exception) {
            // An exception from the lookup, build or load is printed and swallowed.
            e.printStackTrace()
        }
    }

    /**
     * 预加载
     */
    fun preload(
        activity: Activity,
        insertAdType: String? = "",
        nativeAdType: String? = "",
        rewardAdType: String? = "",
    ) {
        // Each position type is looked up to its placement; placements are the map's keys.
        val map = mutableMapOf(
            YDetailHelper.findXBeanByPositionId(YSky.decode(insertAdType))?.luckId.orEmpty() to LuckTypeId.INSERT,
            YDetailHelper.findXBeanByPositionId(YSky.decode(nativeAdType))?.luckId.orEmpty() to LuckTypeId.NATIVE,
            YDetailHelper.findXBeanByPositionId(YSky.decode(rewardAdType))?.luckId.orEmpty() to LuckTypeId.REWARD
        )
        // preload has no getYIsShow() gate and no try/catch. It always asks LuckHelper to preload,
        // and any exception reaches the caller. If two lookups give the same key, the map keeps a
        // single entry with the later pair's type. For example, two unmatched positions leave one
        // entry typed by the later of them.
        LuckHelper.preloadAd(
            activity,
            map,
            object : APAdSourceStatusListener {
            // The source-status callbacks below only write to the log and return nothing to the
            // caller.
            override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo) {
                LogUtils.i("onAdSourceBiddingAttempt")
            }

            override fun onAdSourceBiddingFilled(adInfo: ATAdInfo) {
                LogUtils.i("onAdSourceBiddingFilled")
            }

            override fun onAdSourceBiddingFail(adInfo: ATAdInfo, error: AdError) {
                LogUtils.i("onAdSourceBiddingFail")
            }

            override fun onAdSourceAttempt(adInfo: ATAdInfo) {
                LogUtils.i("onAdSourceAttempt")
            }

            override fun onAdSourceLoadFilled(adInfo: ATAdInfo) {
                LogUtils.i("onAdSourceLoadFilled")
            }

            override fun onAdSourceLoadFail(adInfo: ATAdInfo, error: AdError) {
                LogUtils.i("onAdSourceLoadFail")
            }
        })
    }
}
