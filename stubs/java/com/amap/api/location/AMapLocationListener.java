// Stand-in for AMap's AMapLocationListener (not served here): hears the location an AMapLocationClient reports.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
