// Stand-in for AMap's location SDK: one fix, filled from android.location.Location and an Address.
package com.amap.api.location;

/**
 * Unlike AMap's class, this one does not extend android.location.Location.
 */
public class AMapLocation {
    /** AMap's codes: 0 a fix, 12 no location permission, 4 no fix to be had. */
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final int errorCode;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String poiName;
    private String aoiName;
    private String adCode;

    public AMapLocation(int errorCode) {
        this.errorCode = errorCode;
    }

    AMapLocation(android.location.Location location, android.location.Address address) {
        this(LOCATION_SUCCESS);
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (address != null) {
            province = address.getAdminArea();
            city = address.getLocality();
            district = address.getSubLocality();
            poiName = address.getThoroughfare();
            aoiName = address.getFeatureName();
            // Here adCode gets the postal code, while AMap's adCode is the administrative division
            // code.
            adCode = address.getPostalCode();
        }
    }

    public int getErrorCode() { return errorCode; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getPoiName() { return poiName; }
    public String getAoiName() { return aoiName; }
    public String getAdCode() { return adCode; }

    @Override
    public String toString() {
        return "AMapLocation(" + errorCode + ", " + latitude + ", " + longitude + ", " + province + " " + city + " " + district + " " + aoiName + ")";
    }
}
