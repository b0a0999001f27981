/* Stand-in for the closed AnyThink ad SDK (not rebuilt): see APAdManager. Only the members the app calls. */
package com.anythink.publish.core.api;

import com.anythink.core.api.AdError;

public interface APAdLoadListener {
    void onAdLoadSuccess(String placementId, APExtraInfo extraInfo);
    void onAdLoadFail(String placementId, AdError adError);
}
