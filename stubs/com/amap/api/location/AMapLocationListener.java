// Stand-in for AMap's location SDK (needs its cloud and a key): the members the app calls,
// handing on to Android's LocationManager and Geocoder.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
