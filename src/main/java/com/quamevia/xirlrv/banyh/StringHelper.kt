/*
 * Wraps remote calls made through RetrofitServiceHolder(2).service and returns each outcome as
 * Result2.Success. The private builders feedback, getSMS, getUpdateStatu and login each return a
 * suspend lambda that defers its request until the lambda is invoked. The request functions unwrap
 * apiData() and substitute a default where it is null.
 */
package com.quamevia.xirlrv.banyh

import com.melvetia.http.RetrofitServiceHolder
import com.zenbevex.bean.FeedbackBean
import com.zenbevex.bean.LoginData
import com.zenbevex.bean.Result2
import com.zenbevex.bean.UpdateStatusBody
import com.zenbevex.bean.UpdateStatusResponse
import com.fennefen.hrncd.words.CarRecognitionResult
import com.fennefen.hrncd.words.LocationEnvelope
import com.fennefen.hrncd.words.OcrResultResponse

class StringHelper {

    /**
     * Nothing is sent when this is called; the request runs only when the returned lambda is
     * invoked.
     */
    private fun feedback(bean: FeedbackBean): suspend () -> Result2<String> = {
            requestFeedback(bean)
    }

    private fun getSMS(headers: Map<String, Any>,phone:String, from:String):suspend () -> Result2<Any?> = {
            requestSMS(headers,phone, from)
    }
    suspend fun businessLicense(): Result2<OcrResultResponse> {
        // Both arguments are passed as null; any exception from the call propagates to the caller
        // rather than becoming another Result2 case.
        val result = RetrofitServiceHolder(2).service.getBusinessLicense(null,null)
        return Result2.Success(result)
    }

    suspend fun carIdenty(): Result2<CarRecognitionResult> {
        val result = RetrofitServiceHolder(2).service.getCarIdenty(null,null)
        return Result2.Success(result)
    }
    suspend fun locationIdenty(): Result2<LocationEnvelope> {
        val result = RetrofitServiceHolder(2).service.getLocationIdenty( null,null)
        return Result2.Success(result)
    }

    private fun getUpdateStatu(body: UpdateStatusBody
    ): suspend () -> Result2<UpdateStatusResponse> = {

        updateStatu(body)
    }

    private fun login(map: Map<String, Any>,phone:String,code:String): suspend () -> Result2<LoginData> {
        return {
            requestLogin(map,phone,code)
        }
    }

    /**
     * A null apiData() becomes an empty string, so callers cannot tell an empty reply from a
     * missing one.
     */
    private suspend fun requestFeedback(bean: FeedbackBean): Result2<String> =
        Result2.Success(RetrofitServiceHolder(2).service.submitFeedback(bean).apiData() ?: "")

    /**
     * phone and from travel as a two-entry map; a null apiData() is passed through unchanged.
     */
    private suspend fun requestSMS(headers: Map<String, Any>, phone: String, from: String): Result2<Any?> =
        Result2.Success(RetrofitServiceHolder(2).service.getSms(headers, mapOf("phone" to phone, "from" to from)).apiData())

    /**
     * A null apiData() falls back to a default UpdateStatusResponse().
     */
    private suspend fun updateStatu(body: UpdateStatusBody): Result2<UpdateStatusResponse> =
        Result2.Success(RetrofitServiceHolder(2).service.updateStatus(body).apiData() ?: UpdateStatusResponse())

    /**
     * The !! throws NullPointerException when apiData() is null, so that case surfaces as an
     * exception instead of a Result2.
     */
    private suspend fun requestLogin(headers: Map<String, Any>, phone: String, code: String): Result2<LoginData> =
        Result2.Success(RetrofitServiceHolder(2).service.login(headers, mapOf("phone" to phone, "code" to code)).apiData()!!)
}
