/* Stand-in for the closed AnyThink ad SDK (not rebuilt): see APAdManager. Only the members the app calls. */
package com.anythink.publish.core.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface APAdSourceStatusListener {
    void onAdSourceBiddingAttempt(ATAdInfo adInfo);
    void onAdSourceBiddingFilled(ATAdInfo adInfo);
    void onAdSourceBiddingFail(ATAdInfo adInfo, AdError adError);
    void onAdSourceAttempt(ATAdInfo adInfo);
    void onAdSourceLoadFilled(ATAdInfo adInfo);
    void onAdSourceLoadFail(ATAdInfo adInfo, AdError adError);
}
