/* Stand-in for the closed AnyThink ad SDK (not rebuilt): see APAdManager. Only the members the app calls. */
package com.anythink.publish.core.api;

import java.util.Map;

public class APSDK {
    /** Local extras go to the ad networks, which the stand-in has none of: accepted and not used. */
    public static void setLocalExtraForInterstitial(Map<String, Object> extra) {
    }

    public static void setLocalExtraForPlacementId(String placementId, Map<String, Object> extra) {
    }
}
