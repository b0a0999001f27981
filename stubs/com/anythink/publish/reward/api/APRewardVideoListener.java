/* Stand-in for the closed AnyThink ad SDK (not rebuilt): see APAdManager. Only the members the app calls. */
package com.anythink.publish.reward.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;

public interface APRewardVideoListener {
    void onRewardedVideoAdPlayStart(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onRewardedVideoAdPlayEnd(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onRewardedVideoAdPlayFailed(String placementId, AdError adError, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onReward(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onRewardedVideoAdClosed(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);
}
