/*
 * Base listener for one ad request: the load outcome arrives through onAdLoadSuccess or
 * onAdLoadFail with the request's luckId, each ad source's bidding and loading steps through the
 * YATAdInfo methods, and onFail takes a YAdError. Only those three methods log by default; the six
 * source methods stay empty until overridden.
 */
package com.talrevo.luck.listener;

import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;
import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.mode.YAdError;
import com.blankj.utilcode.util.LogUtils;

/** Load and ad-source results of one ad request; override what you need (each logs). */
public class YResultCallBack {
    public void onAdLoadSuccess(String luckId, APExtraInfo extraInfo) { LogUtils.d("onAdLoadSuccess " + luckId); }
    public void onAdLoadFail(String luckId, AdError adError) { LogUtils.d("onAdLoadFail " + luckId + " " + adError); }
    public void onAdSourceBiddingAttempt(YATAdInfo adInfo) { }
    public void onAdSourceBiddingFilled(YATAdInfo adInfo) { }
    public void onAdSourceBiddingFail(YATAdInfo adInfo, YAdError adError) { }
    public void onAdSourceAttempt(YATAdInfo adInfo) { }
    public void onAdSourceLoadFilled(YATAdInfo adInfo) { }
    public void onAdSourceLoadFail(YATAdInfo adInfo, YAdError adError) { }
    public void onFail(YAdError adError, YATAdInfo adInfo) { LogUtils.d("onFail " + adError); }
}
