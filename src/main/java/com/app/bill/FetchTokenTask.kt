/*
 * Requests a login token, sending the map held in the Ref with this device's id, and stores the
 * token under "login_token". Failures are ignored silently.
 */
package com.app.bill

import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import com.melvetia.http.RetrofitServiceHolder
import kotlin.jvm.internal.Ref

class FetchTokenTask(
    private val map: Ref.ObjectRef<Map<String, Any>>,
) {
    suspend fun run() {
        try {
            val body = map.element
            val deviceId = AdHelper.getUniqueDeviceId()
            val response = RetrofitServiceHolder(2).service.fetchToken(body, deviceId)
            // Both conditions are needed; otherwise nothing is stored and the previous token
            // stays.
            if (response.code == 200 && response.data != null) {
                CommonUtils.putValue("login_token", response.data!!.token)
            }
        } catch (e: Exception) {
            // 忽略异常
        }
    }
}
