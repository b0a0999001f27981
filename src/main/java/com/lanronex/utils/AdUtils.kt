/*
 * Drives four kinds of ad placement (splash, native, rewarded and interstitial) through
 * LuckSource, each gated on the YSky.yIsShow flag. Every method follows the same path: the adType
 * key goes through YSky.decode and is looked up with YDetailHelper.findXBeanByPositionId, and the
 * matching entry's luckId is wrapped in a YBean tagged with the placement's LuckTypeId. That
 * YBean, the Activity and an optional container go into a LuckSource.Builder with a display
 * listener and, for splash and native, a YResultCallBack. builder() then load() starts the
 * request. Results reach the caller only through the lambdas passed in, never through return
 * values, and the object holds no fields between calls.
 */
package com.lanronex.utils

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.publish.core.api.APExtraInfo
import com.blankj.utilcode.util.ToastUtils
import com.talrevo.base.YSky
import com.talrevo.base.data.YDetailHelper
import com.talrevo.base.mode.LuckTypeId
import com.talrevo.base.mode.YATAdInfo
import com.talrevo.base.mode.YAdError
import com.talrevo.base.mode.YBean
import com.talrevo.luck.ads.LuckSource
import com.talrevo.luck.listener.OnInterstitialAdCallBack
import com.talrevo.luck.listener.OnNativeAdCallBack
import com.talrevo.luck.listener.OnRewordAdCallBack
import com.talrevo.luck.listener.OnSplashAdCallBack
import com.talrevo.luck.listener.YResultCallBack

/**
 * Each function reads YSky.yIsShow at call time, so changing that flag changes which branch the
 * next call takes; no setup call is needed first.
 */
object AdUtils {

    /**
     * Loads a splash ad into viewGroup when YSky.yIsShow is true; otherwise it runs noReview
     * instead and loads nothing.
     */
    fun showSplashAd(
        activity: Activity,
        viewGroup: ViewGroup,
        adType: String? = null,
        adFinished: () -> Unit = {},
        noReview: () -> Unit = {}
    ) {
        Log.e("wey", "XNAdisShow: ${YSky.yIsShow}}")
        if (YSky.yIsShow) {
            // When the lookup finds no entry, the let block is skipped and yBean stays null; it is
            // still passed to the builder unchanged.
            val yBean = YDetailHelper.findXBeanByPositionId(YSky.decode(adType))?.let {
                YBean(
                    LuckTypeId.SPLASH,
                    it.luckId
                )
            }
            // The view group, listener and result callback are set before builder(), and load() is
            // the call that starts the request, so nothing is fetched without it.
            LuckSource.Builder(activity, yBean)
                .setViewGroup(viewGroup)
                .setAPSplashEventListener(object : OnSplashAdCallBack {
                    // Show and click are ignored here; only dismiss and the two failure callbacks
                    // below report back to the caller.
                    override fun onAdShow(luckId: String, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                    }
                    override fun onAdClick(luckId: String, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                    }
                    override fun onAdDismiss(luckId: String, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        Log.e(
                            "wey",
                            " screen ad is closed"
                        )
                        // adFinished runs on dismiss, and on a failed load below, so the caller
                        // goes on whether or not the splash shows.
                        adFinished()
                    }
                })
                .setYResultCallBack(object : YResultCallBack() {
                    // Both the load failure and the general onFail route to adFinished, so the
                    // caller's continuation runs on either failure path as well as on dismiss.
                    override fun onAdLoadFail(placementId: String?, error: AdError?) {
                        super.onAdLoadFail(placementId, error)
                        adFinished()
                    }

                    override fun onFail(error: YAdError?, yAtAdInfo: YATAdInfo?) {
                        super.onFail(error, yAtAdInfo)
                        adFinished()
                    }
                })
                .builder()
                .load()
        } else {
            // noReview replaces the load entirely and adFinished is not called on this branch, so
            // callers need to continue from both lambdas.
            noReview()
        }
    }

    /**
     * Native counterpart of showSplashAd with a split outcome: adFinished runs only when the ad is
     * closed, adError on either failure callback, and noReview when YSky.yIsShow is false. A load
     * that succeeds but is never closed reports nothing to the caller.
     */
    fun showXNAd(
        activity: Activity,
        viewGroup: ViewGroup,
        adType: String? = null,
        adFinished: () -> Unit = {},
        adError: () -> Unit = {},
        noReview: () -> Unit = {}
    ) {
        Log.e("wey", "XNAdisShow: ${YSky.yIsShow}}")
        if (YSky.yIsShow) {
            val yBean = YDetailHelper.findXBeanByPositionId(YSky.decode(adType))?.let {
                YBean(
                    LuckTypeId.NATIVE,
                    it.luckId
                )
            }
            LuckSource.Builder(activity, yBean)
                .setViewGroup(viewGroup)
                .setAPNativeEventListener(object : OnNativeAdCallBack {
                    // The click, impression and video callbacks below only log, so changing them
                    // does not affect which caller lambda runs.
                    override fun onAdClicked(luckId: String, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        Log.e(
                            "wey",
                            " screen ad is onAdClicked"
                        )
                    }

                    override fun onAdImpressed(luckId: String, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        Log.e(
                            "wey",
                            " screen ad is onAdImpressed"
                        )
                    }

                    override fun onAdClose(luckId: String, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        Log.e(
                            "wey",
                            " screen ad is onAdClose"
                        )
                        // Close is the only display event that reaches the caller.
                        adFinished()
                    }

                    //1.开始播放
                    override fun onAdVideoStart(luckId: String) {
                        Log.e(
                            "wey",
                            " screen ad is onAdVideoStart"
                        )
                    }

                    //2.播放进度
                    override fun onAdVideoProgress(luckId: String, progress: Int) {
                        Log.e(
                            "wey",
                            " screen ad is onAdVideoProgress"
                        )
                    }

                    //3.结束播放
                    override fun onAdVideoEnd(luckId: String) {
                        Log.e(
                            "wey",
                            " screen ad is onAdVideoEnd"
                        )
                    }
                })
                .setYResultCallBack(object : YResultCallBack() {
                    // The load-success and ad-source overrides below only forward to the base
                    // class and add no behaviour of their own.
                    override fun onAdLoadSuccess(luckId: String, apExtraInfo: APExtraInfo?) {
                        super.onAdLoadSuccess(luckId, apExtraInfo)
                    }

                    // Failures go to adError rather than adFinished, so a caller can tell a failed
                    // native load apart from a closed ad.
                    override fun onAdLoadFail(placementId: String, error: AdError?) {
                        super.onAdLoadFail(placementId, error)
                        adError()
                    }

                    override fun onAdSourceBiddingAttempt(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceBiddingAttempt(yAtAdInfo)
                    }

                    override fun onAdSourceBiddingFilled(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceBiddingFilled(yAtAdInfo)
                    }

                    override fun onAdSourceBiddingFail(yAtAdInfo: YATAdInfo?, yAdError: YAdError?) {
                        super.onAdSourceBiddingFail(yAtAdInfo, yAdError)
                    }

                    override fun onAdSourceAttempt(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceAttempt(yAtAdInfo)
                    }

                    override fun onAdSourceLoadFilled(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceLoadFilled(yAtAdInfo)
                    }

                    override fun onAdSourceLoadFail(yAtAdInfo: YATAdInfo?, yAdError: YAdError?) {
                        super.onAdSourceLoadFail(yAtAdInfo, yAdError)
                    }

                    // The fully qualified names refer to the same YAdError and YATAdInfo types
                    // imported at the top.
                    override fun onFail(error: com.talrevo.base.mode.YAdError?, yAtAdInfo: com.talrevo.base.mode.YATAdInfo?) {
                        super.onFail(error, yAtAdInfo)
                        adError()
                    }
                })
                .builder()
                .load()
        } else {
            noReview()
        }
    }

    //显示激励广告
    fun showAdvertisement(
        activity: Activity,
        adType: String? = null,
        fragmentIndex: Int? = null,
        block: (String) -> Unit = {}
    ) {
        // isSuccess and ecpm are locals captured by the listener, so each showAdvertisement call
        // tracks its own reward; they link onReward to the later close callback, and block runs
        // only if onReward came first.
        var isSuccess = false
        var ecpm = ""
        // There is no else branch: with the flag off the function returns without loading, calling
        // block or showing a toast.
        if (YSky.yIsShow) {
            Log.e("wey", "XCM.getIsShow(): ${YSky.yIsShow}}")
            val yBean = YDetailHelper.findXBeanByPositionId(YSky.decode(adType))?.let {
                YBean(
                    LuckTypeId.REWARD,
                    it.luckId
                )
            }
            LuckSource.Builder(activity, yBean)
                .setAPRewordEventListener(object : OnRewordAdCallBack {
                    // Play start, play end and click carry no behaviour; only play failure, reward
                    // and close affect what the user sees.
                    override fun onRewardedVideoAdPlayStart(
                        luckId: String,
                        adInfo: ATAdInfo?,
                        extraInfo: APExtraInfo?
                    ) {
                    }

                    //视频播放结束
                    override fun onRewardedVideoAdPlayEnd(
                        luckId: String,
                        adInfo: ATAdInfo?,
                        extraInfo: APExtraInfo?
                    ) {
                    }

                    //视频广告播放失败
                    override fun onRewardedVideoAdPlayFailed(
                        luckId: String,
                        adError: AdError?,
                        adInfo: ATAdInfo?,
                        extraInfo: APExtraInfo?
                    ) {
                        // A play failure only shows a toast and leaves isSuccess false, so a later
                        // close shows the "watch the full video" toast instead of calling block.
                        Log.e("wey", "into ad error")
                        ToastUtils.showShort("视频加载失败")
                    }

                    //视频展现时被点击
                    override fun onRewardedVideoAdPlayClicked(
                        luckId: String,
                        adInfo: ATAdInfo?,
                        extraInfo: APExtraInfo?
                    ) {}

                    //激励广告发放奖励监听
                    override fun onReward(
                        luckId: String,
                        adInfo: ATAdInfo?,
                        extraInfo: APExtraInfo?
                    ) {
                        isSuccess = true
                        // When adInfo is null, Kotlin's toString on a null receiver yields the
                        // string "null", and that text is what block later receives.
                        ecpm = adInfo?.ecpm.toString()
                        Log.e(
                            "wey",
                            "xv ad is reward verify"
                        )
                        // The analytics event is chosen by fragmentIndex: 2 logs ("video_page",
                        // "popup_click"), while 0 and 3 both use money_page but with different
                        // labels. Null or any value outside 0 to 4 logs nothing, and the reward
                        // still counts.
                        when (fragmentIndex) {
                            0 -> XAnalytics.view_click(
                                "money_page",
                                "点击红包",
                                ""
                            )

                            1 -> XAnalytics.view_click(
                                "home_page",
                                "popup_click",
                                ""
                            )

                            2 -> XAnalytics.view_click(
                                "video_page",
                                "popup_click",
                                ""
                            )

                            3 -> XAnalytics.view_click(
                                "money_page",
                                "popup_click",
                                ""
                            )
                            4 -> XAnalytics.view_click(
                                "mine_page",
                                "popup_click",
                                ""
                            )
                        }
                    }

                    //激励广告关闭监听
                    override fun onRewardedVideoAdClosed(
                        luckId: String,
                        adInfo: ATAdInfo?,
                        extraInfo: APExtraInfo?
                    ) {
                        Log.e(
                            "wey",
                            "xv ad is closed"
                        )
                        // block receives ecpm only once a reward was granted during this ad;
                        // closing early instead shows a toast asking the user to watch the full
                        // video for the coin reward.
                        if (isSuccess) {
                            block(ecpm)
                        } else {
                            ToastUtils.showShort(
                                "观看完整视频 领取金币奖励"
                            )
                        }
                    }

                })
                .builder()
                .load()
        }
    }

    /**
     * Loads an interstitial when YSky.yIsShow is true and does nothing otherwise. It takes no
     * callbacks, so the caller hears nothing of show, close or failure, and each listener method
     * below only logs.
     */
    fun showInterstitial(
    activity: Activity,
    adType: String? = null,
) {
    Log.e("wey", "showInterstitial()")
    Log.e("wey", "XCM.getIsShow(): ${YSky.yIsShow}}")
    if (YSky.yIsShow) {
        // This first lookup is used only to log the entry's luckId, luckAppId and positionName;
        // the YBean below repeats the same lookup.
        val bean = YDetailHelper.findXBeanByPositionId(YSky.decode(adType))
        if (bean != null) {
            Log.e(
                "wey",
                "luckId: ${bean.luckId} , luckAppId: ${bean.luckAppId}, positionName: ${bean.positionName} "
            )
        }
        // Here let runs on luckId, so yBean is null whenever the chained lookup yields no luckId.
        val yBean = YDetailHelper.findXBeanByPositionId(YSky.decode(adType))?.luckId?.let {
            YBean(
                LuckTypeId.INSERT, it
            )
        }
        // No container view is set here, unlike splash and native.
        LuckSource.Builder(activity, yBean)
            .setAPInterstitialEventListener(object : OnInterstitialAdCallBack {
                override fun onInterstitialAdShow(
                    luckId: String,
                    interstitialAd: ATAdInfo?,
                    interstitialAdExtra: APExtraInfo?
                ) {
                    Log.e("wey","广告 onInterstitialAdShow")
                }

                override fun onInterstitialAdClose(
                    luckId: String,
                    interstitialAd: ATAdInfo?,
                    interstitialAdExtra: APExtraInfo?
                ) {
                    Log.e("wey","广告 onInterstitialAdClose")
                }

                override fun onInterstitialAdClicked(
                    luckId: String,
                    interstitialAd: ATAdInfo?,
                    interstitialAdExtra: APExtraInfo?
                ) {
                    Log.e("wey","广告 onInterstitialAdClicked")
                }

                override fun onInterstitialAdVideoStart(
                    luckId: String,
                    interstitialAd: ATAdInfo?,
                    interstitialAdExtra: APExtraInfo?
                ) {
                    Log.e("wey","广告 onInterstitialAdVideoStart")
                }

                override fun onInterstitialAdVideoEnd(
                    luckId: String,
                    interstitialAd: ATAdInfo?,
                    interstitialAdExtra: APExtraInfo?
                ) {
                    Log.e("wey","广告 onInterstitialAdVideoEnd")
                }

                // A video error is only logged; nothing is retried or passed back to the caller.
                override fun onInterstitialAdVideoError(
                    luckId: String,
                    viewError: AdError?,
                    interstitialAdExtra: APExtraInfo?
                ) {
                    Log.e("wey","广告 onInterstitialAdVideoError")
                }
            })
            .builder()
            .load()
    }
}

}
