/* Stand-in for the closed AnyThink ad SDK (not rebuilt): see APAdManager. Only the members the app calls. */
package com.anythink.publish.core.api;

public class APExtraInfo {
    /** 1: filled from the high-price cache; 0: from the placement's own cache (the stand-in's only source). */
    public int getFilledSource() { return 0; }
}
