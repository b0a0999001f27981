/* Stand-in for the closed AMap location SDK (the device location service, not rebuilt): see AMapLocationClient. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
