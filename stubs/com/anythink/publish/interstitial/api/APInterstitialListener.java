/* Stand-in for the closed AnyThink ad SDK (not rebuilt): see APAdManager. Only the members the app calls. */
package com.anythink.publish.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;

public interface APInterstitialListener {
    void onInterstitialAdShow(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onInterstitialAdClicked(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onInterstitialAdClose(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onInterstitialAdVideoStart(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onInterstitialAdVideoEnd(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onInterstitialAdVideoError(String placementId, AdError adError, APExtraInfo extraInfo);
}
