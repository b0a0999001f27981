/* Stand-in for the closed AnyThink ad SDK (not rebuilt): see APAdManager. Only the members the app calls. */
package com.anythink.publish.nativead.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.publish.core.api.APExtraInfo;

public interface APNativeListener {
    void onNativeAdImpressed(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onNativeAdClose(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);
}
