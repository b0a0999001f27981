/*
 * Listener for interstitial events, which LuckSource forwards one-to-one from its onInterstitialAd
 * methods with the placement id passed as luckId. The error callback receives the ad error in
 * place of the ad info.
 */
package com.talrevo.luck.listener;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;

public interface OnInterstitialAdCallBack {
    void onInterstitialAdShow(String luckId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onInterstitialAdClose(String luckId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onInterstitialAdClicked(String luckId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onInterstitialAdVideoStart(String luckId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onInterstitialAdVideoEnd(String luckId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onInterstitialAdVideoError(String luckId, AdError adError, APExtraInfo extraInfo);
}
