/* Stand-in for the closed AnyThink ad SDK (not rebuilt): see APAdManager. Only the members the app calls. */
package com.anythink.publish.splash.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.publish.core.api.APExtraInfo;

public interface APSplashListener {
    void onSplashAdShow(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onSplashAdDismiss(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);
}
