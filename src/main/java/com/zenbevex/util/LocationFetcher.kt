package com.zenbevex.util

import android.text.TextUtils
import android.util.Log
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.zenbevex.app.TimerApplication
import com.zenbevex.bean.LocationInfo

/**
 * Process-wide singleton. Each result is pushed to at most one registered callback.
 */
class LocationFetcher private constructor() {

    private var listener: LocationCallback? = null
    /**
     * One shared instance is refilled on every result and never cleared, so fields not overwritten
     * keep values from earlier fixes.
     */
    private var locationInfo: LocationInfo = LocationInfo()
    private val locationListener = AMapLocationListener { aMapLocation ->
        // 处理定位结果
        if (aMapLocation != null) {
            // Only an error code of zero counts as a fix. Any other code reports state 0.
            if (aMapLocation.errorCode == 0) {
                // 定位成功，处理定位结果
                Log.e("123:", "province:${aMapLocation.province}=city:${aMapLocation.city}=district${aMapLocation.district}")
                Log.e("123:", "poiName:${aMapLocation.poiName}=aoiName:${aMapLocation.aoiName}")
                Log.e("123:", "amapLocation:$aMapLocation")
                // A fix without an area code is reported as state 0.
                if(TextUtils.isEmpty(aMapLocation.adCode)){
                    locationInfo.state = 0
                }else{
                    // Assumes city is non-null whenever an area code is present.
                    if(aMapLocation.city!!.contains("香港")){
                        locationInfo.city = aMapLocation.city
                        locationInfo.state = 1
                        // The code here is fixed rather than taken from the area code. Province,
                        // district and area name are not updated.
                        locationInfo.code = "810000"
                        locationInfo.latitude = aMapLocation.latitude
                        locationInfo.longitude = aMapLocation.longitude
                    }else if(aMapLocation.city!!.contains("澳门")){
                        locationInfo.city = aMapLocation.city
                        locationInfo.state = 1
                        locationInfo.code = "820000"
                        locationInfo.latitude = aMapLocation.latitude
                        locationInfo.longitude = aMapLocation.longitude
                    }else{
                        locationInfo.province = aMapLocation.province
                        locationInfo.city = aMapLocation.city
                        locationInfo.district = aMapLocation.district
                        locationInfo.aoiName = aMapLocation.aoiName
                        locationInfo.latitude = aMapLocation.latitude
                        locationInfo.longitude = aMapLocation.longitude
                        locationInfo.state = 1
                        locationInfo.code = aMapLocation.adCode
                    }
                }
            } else {
                // 定位失败，处理错误信息
                locationInfo.state = 0
            }
            // 回调定位结果
            if(listener != null)
                // Called on failure too, so callers must check state before reading fields.
                listener?.onLocationReceived(locationInfo)
        }
        // 停止定位
        mLocationClient.stopLocation()
    }
    /**
     * Assigned in init, so always set once construction finishes.
     */
    lateinit var mLocationClient: AMapLocationClient
    lateinit var mLocationOption: AMapLocationClientOption

    init {
        mLocationClient = AMapLocationClient(TimerApplication.CONTEXT)
        mLocationClient.setLocationListener(locationListener)

        mLocationOption = AMapLocationClientOption()
        // 设置定位模式为高精度模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // 设置定位间隔为单次定位
        mLocationOption.isOnceLocation = true
        // 设置单次定位时获取最新的定位结果
        mLocationOption.setOnceLocationLatest(true)
        // 设置是否需要返回地址信息
        mLocationOption.isNeedAddress = true
        // 设置网络请求超时时间
        mLocationOption.setHttpTimeOut(10000)
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
    }

    companion object{
        /**
         * Built lazily under a lock, so concurrent first calls share one client.
         */
        val instance:LocationFetcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LocationFetcher() }
    }

    interface LocationCallback {
        fun onLocationReceived(info: LocationInfo)
    }

    // 设置接口监听器
    fun setLocationListener(l: LocationCallback) {
        // Replaces any earlier callback.
        listener = l
    }

}
