/*
 * Takes a single ad request from load to show and passes each SDK event on to whichever listeners
 * the caller set. It can only be built through Builder.builder(). load() then picks a path by ad
 * type: splash, native and reward ads load through the shared manager with this object as
 * listener, and a successful load triggers the matching show at once. Ad-source progress arrives
 * through the public onAdSource methods and goes only to the YResultCallBack.
 */
package com.talrevo.luck.ads

import android.app.Activity
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.publish.core.api.APAdLoadListener
import com.anythink.publish.core.api.APAdManager
import com.anythink.publish.core.api.APExtraInfo
import com.anythink.publish.nativead.api.APNativeListener
import com.anythink.publish.reward.api.APRewardVideoListener
import com.anythink.publish.splash.api.APSplashListener
import com.talrevo.base.mode.LuckTypeId
import com.talrevo.base.mode.YATAdInfo
import com.talrevo.base.mode.YAdError
import com.talrevo.base.mode.YBean
import com.blankj.utilcode.util.LogUtils
import com.talrevo.luck.ads.custom.YTOAPAVideo
import com.talrevo.luck.listener.OnInterstitialAdCallBack
import com.talrevo.luck.listener.OnNativeAdCallBack
import com.talrevo.luck.listener.OnRewordAdCallBack
import com.talrevo.luck.listener.OnSplashAdCallBack
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.mode.YATAdInfoFactory

/**
 * One ad request for [Builder.bean]'s placement: loads the ad through the ad SDK, shows it once it
 * has loaded, and relays every event to the Builder's listeners. Interstitials go through the
 * custom source YTOAPAVideo, which posts its events back here.
 */
class LuckSource private constructor(private val b: Builder) :
    APAdLoadListener, APSplashListener, APNativeListener, APRewardVideoListener {

    /**
     * Collects the settings for one request. Every listener is optional, and an event whose
     * listener was never set is dropped by the safe calls below. Each setter returns the same
     * Builder so calls can be chained.
     */
    class Builder(val activity: Activity, val bean: YBean?) {
        /**
         * Container for splash and native ads. It is passed to the show calls as given, which
         * means null if setViewGroup was never called.
         */
        internal var viewGroup: ViewGroup? = null
        internal var splash: OnSplashAdCallBack? = null
        internal var native: OnNativeAdCallBack? = null
        internal var reward: OnRewordAdCallBack? = null
        internal var interstitial: OnInterstitialAdCallBack? = null
        /**
         * Receives load results and ad-source progress for every ad type, plus the failure
         * reported when there is no bean.
         */
        internal var result: YResultCallBack? = null

        fun setViewGroup(viewGroup: ViewGroup) = apply { this.viewGroup = viewGroup }
        fun setAPSplashEventListener(l: OnSplashAdCallBack) = apply { splash = l }
        fun setAPNativeEventListener(l: OnNativeAdCallBack) = apply { native = l }
        fun setAPRewordEventListener(l: OnRewordAdCallBack) = apply { reward = l }
        fun setAPInterstitialEventListener(l: OnInterstitialAdCallBack) = apply { interstitial = l }
        fun setYResultCallBack(l: YResultCallBack) = apply { result = l }
        /**
         * The only way to create a LuckSource, since its constructor is private. Nothing loads
         * until load() is called.
         */
        fun builder() = LuckSource(this)
    }

    /**
     * Read from APAdManager.getInstance() on each access, so no reference is held between calls.
     */
    private val manager get() = APAdManager.getInstance()
    /**
     * Becomes "" when the bean or its luckId is null, so the load calls below never receive null.
     */
    private val luckId get() = b.bean?.luckId.orEmpty()

    fun load() {
        val bean = b.bean
        // With no bean there is nothing to load. The failure goes only to the YResultCallBack,
        // with both the placement info and the error info built from nulls.
        if (bean == null) {
            onFail(YATAdInfoFactory.createFail(null, null), YATAdInfoFactory.create(null, null))
            return
        }
        val activity = b.activity
        when (bean.luckTypeId) {
            // Interstitials bypass the manager. The custom source gets the activity, the bean's
            // raw nullable luckId, the activity's simple class name as its page, and this object
            // as its event target; onLoad then starts it.
            LuckTypeId.INSERT -> YTOAPAVideo().also {
                it.activity = activity
                it.luckId = bean.luckId
                it.luckTypeId = bean.luckTypeId
                it.mFromPage = activity.javaClass.simpleName
                it.yPostListener = this
            }.onLoad()
            // This object is the load listener, so a successful load arrives in onAdLoadSuccess
            // below.
            LuckTypeId.SPLASH -> manager.loadSplash(activity, luckId, this)
            LuckTypeId.NATIVE -> manager.loadNative(activity, luckId, this)
            LuckTypeId.REWARD -> manager.loadRewardVideo(activity, luckId, this)
        }
    }

    fun onRequest(luckId: String?) = LogUtils.d("ad request ${b.bean?.luckTypeId} $luckId")

    /**
     * The YResultCallBack hears of a successful load first, and then the ad is shown at once under
     * the id the SDK reported. A REWARD load, for example, calls showRewardVideo, whose play,
     * reward and close events then arrive in the overrides below.
     */
    override fun onAdLoadSuccess(placementId: String?, extraInfo: APExtraInfo?) {
        b.result?.onAdLoadSuccess(placementId, extraInfo)
        when (b.bean?.luckTypeId) {
            LuckTypeId.SPLASH -> manager.showSplash(b.activity, placementId, b.viewGroup, this)
            LuckTypeId.NATIVE -> manager.showNative(b.activity, placementId, b.viewGroup, this)
            LuckTypeId.REWARD -> manager.showRewardVideo(b.activity, placementId, this)
            else -> Unit // YTOAPAVideo shows its interstitial itself
        }
    }

    /**
     * A load failure goes to the YResultCallBack and also, whatever the ad type, to the reward
     * listener as a play failure. It carries "" when placementId is null, and no ad or extra info.
     */
    override fun onAdLoadFail(placementId: String?, adError: AdError?) {
        b.result?.onAdLoadFail(placementId, adError)
        b.reward?.onRewardedVideoAdPlayFailed(placementId.orEmpty(), adError, null, null)
    }

    /**
     * load calls this when the bean is null, and it forwards only to the YResultCallBack.
     */
    fun onFail(adError: YAdError?, adInfo: YATAdInfo?) {
        b.result?.onFail(adError, adInfo)
    }

    /**
     * Ad-source progress from AdCustomSourceStatusListener lands here and goes only to the
     * YResultCallBack. If that callback was never set, these methods do nothing.
     */
    fun onAdSourceBiddingAttempt(adInfo: YATAdInfo?) = b.result?.onAdSourceBiddingAttempt(adInfo)
    fun onAdSourceBiddingFilled(adInfo: YATAdInfo?) = b.result?.onAdSourceBiddingFilled(adInfo)
    fun onAdSourceBiddingFail(adInfo: YATAdInfo?, adError: YAdError?) = b.result?.onAdSourceBiddingFail(adInfo, adError)
    fun onAdSourceAttempt(adInfo: YATAdInfo?) = b.result?.onAdSourceAttempt(adInfo)
    fun onAdSourceLoadFilled(adInfo: YATAdInfo?) = b.result?.onAdSourceLoadFilled(adInfo)
    fun onAdSourceLoadFail(adInfo: YATAdInfo?, adError: YAdError?) = b.result?.onAdSourceLoadFail(adInfo, adError)

    override fun onSplashAdShow(placementId: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
        b.splash?.onAdShow(placementId, adInfo, extraInfo)
    }

    override fun onSplashAdDismiss(placementId: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
        b.splash?.onAdDismiss(placementId, adInfo, extraInfo)
    }

    override fun onNativeAdImpressed(placementId: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
        b.native?.onAdImpressed(placementId, adInfo, extraInfo)
    }

    override fun onNativeAdClose(placementId: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
        b.native?.onAdClose(placementId, adInfo, extraInfo)
    }

    /**
     * Each rewarded-video event is passed on unchanged, with the same id, ad info and extra info.
     */
    override fun onRewardedVideoAdPlayStart(placementId: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
        b.reward?.onRewardedVideoAdPlayStart(placementId, adInfo, extraInfo)
    }

    override fun onRewardedVideoAdPlayEnd(placementId: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
        b.reward?.onRewardedVideoAdPlayEnd(placementId, adInfo, extraInfo)
    }

    override fun onRewardedVideoAdPlayFailed(placementId: String?, adError: AdError?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
        b.reward?.onRewardedVideoAdPlayFailed(placementId, adError, adInfo, extraInfo)
    }

    override fun onReward(placementId: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
        b.reward?.onReward(placementId, adInfo, extraInfo)
    }

    override fun onRewardedVideoAdClosed(placementId: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
        b.reward?.onRewardedVideoAdClosed(placementId, adInfo, extraInfo)
    }

    /**
     * These methods are not SDK overrides. The interstitial source reaches them through its
     * yPostListener, which load sets to this object, and each one forwards to the interstitial
     * listener.
     */
    fun onInterstitialAdShow(placementId: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) =
        b.interstitial?.onInterstitialAdShow(placementId, adInfo, extraInfo)

    fun onInterstitialAdClose(placementId: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) =
        b.interstitial?.onInterstitialAdClose(placementId, adInfo, extraInfo)

    fun onInterstitialAdClicked(placementId: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) =
        b.interstitial?.onInterstitialAdClicked(placementId, adInfo, extraInfo)

    fun onInterstitialAdVideoStart(placementId: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) =
        b.interstitial?.onInterstitialAdVideoStart(placementId, adInfo, extraInfo)

    fun onInterstitialAdVideoEnd(placementId: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) =
        b.interstitial?.onInterstitialAdVideoEnd(placementId, adInfo, extraInfo)

    fun onInterstitialAdVideoError(placementId: String?, adError: AdError?, extraInfo: APExtraInfo?) =
        b.interstitial?.onInterstitialAdVideoError(placementId, adError, extraInfo)
}
