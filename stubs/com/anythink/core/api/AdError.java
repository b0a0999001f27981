/* Stand-in for the closed AnyThink ad SDK (not rebuilt): see APAdManager. Only the members the app calls. */
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() { return code; }
    public String getPlatformCode() { return code; }
    public String getDesc() { return desc; }

    @Override
    public String toString() { return "AdError{code=" + code + ", desc=" + desc + "}"; }
}
