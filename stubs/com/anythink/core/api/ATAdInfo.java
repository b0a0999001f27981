/* Stand-in for the closed AnyThink ad SDK (not rebuilt): see APAdManager. Only the members the app calls. */
package com.anythink.core.api;

/** What the stand-in fills a placement with: no creative, an eCPM of 0. */
public class ATAdInfo {
    private final String placementId;
    private final double ecpm;

    public ATAdInfo(String placementId, double ecpm) {
        this.placementId = placementId;
        this.ecpm = ecpm;
    }

    public double getEcpm() { return ecpm; }

    @Override
    public String toString() { return "ATAdInfo{placementId=" + placementId + ", ecpm=" + ecpm + "}"; }
}
