/* Stand-in for the closed Tongdun risk-control SDK (not rebuilt). Only the members the app calls. */
package cn.tongdun.mobrisk;

import java.util.UUID;

public class TDRisk {
    private static final String BLACK_BOX = UUID.randomUUID().toString();

    /** The device's risk token (a random one per process here). */
    public static String getBlackBox() {
        return BLACK_BOX;
    }
}
