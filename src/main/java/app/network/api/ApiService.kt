/*
 * Declares the Retrofit endpoints as suspend functions, so each call must run inside a coroutine;
 * RequestTask, for example, wraps fetchVisualKeys in runBlocking. Account and bill calls send a
 * JSON body or a query parameter and return the ApiResponse envelope, so the caller checks code
 * and data before using the result. Recognition and image calls are form-encoded and return their
 * own result types directly, without the envelope. @JvmSuppressWildcards keeps the Map<String,
 * Any> parameter types free of wildcards in the generated signatures that Retrofit reads by
 * reflection.
 */
package app.network.api

import com.app.account.bill.model.BillItem2
import com.app.bill.bean.LocalBillCommitBean
import com.app.bill.model.DailyBillGroup
import com.app.bill.ui.model.StatisticsData
import com.common.bean.UpdateInfoBean
import com.fennefen.hrncd.words.CarRecognitionResult
import com.fennefen.hrncd.words.LocationEnvelope
import com.fennefen.hrncd.words.OcrResultResponse
import com.common.bean.UpdateRequestBody
import com.melvetia.http.ApiResponse
import com.zenbevex.bean.FeedbackBean
import com.zenbevex.bean.LoginData
import com.zenbevex.bean.ProcessResult
import com.zenbevex.bean.UpdateStatusBody
import com.zenbevex.bean.UpdateStatusResponse
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every call made through RetrofitServiceHolder: the app's own API (host 2) and the image API
 * (host 3). Host 2 answers in the {code, message, data} envelope, 200 meaning success.
 */
@JvmSuppressWildcards
interface ApiService {

    // ---- account (host 2) ----
    @POST("api/token")
    suspend fun fetchToken(@Body params: Map<String, Any>, @Header("deviceId") deviceId: String): ApiResponse<LoginData>

    /**
     * Retrofit sends each header map value as text; the body carries the form's fields as strings.
     */
    @POST("api/sms")
    suspend fun getSms(@HeaderMap headers: Map<String, Any>, @Body body: Map<String, String>): ApiResponse<Any>

    /**
     * Same request shape as getSms, but data holds the LoginData of the signed-in user.
     */
    @POST("api/login")
    suspend fun login(@HeaderMap headers: Map<String, Any>, @Body body: Map<String, String>): ApiResponse<LoginData>

    @POST("api/feedback")
    suspend fun submitFeedback(@Body bean: FeedbackBean): ApiResponse<String>

    @POST("api/update")
    suspend fun requestMainUpdate(@Body body: UpdateRequestBody): ApiResponse<UpdateInfoBean>

    /**
     * RequestTask reads the "ak" and "sk" entries of data.
     */
    @POST("api/visual/keys")
    suspend fun fetchVisualKeys(@Body params: Map<String, Any>): ApiResponse<Map<String, String>>

    // ---- bills (host 2) ----
    @POST("api/bill/create")
    suspend fun createBill(@Body bill: BillItem2): ApiResponse<Any>

    @POST("api/bill/update")
    suspend fun updateBill(@Body bill: BillItem2): ApiResponse<Any>

    @POST("api/bill/statistics")
    suspend fun getStatistics(@Body params: Map<String, Any>): ApiResponse<StatisticsData>

    /**
     * The id travels in the URL query and the request has no body.
     */
    @POST("api/bill/delete")
    suspend fun deleteBill(@Query("billId") billId: Long): ApiResponse<Any>

    /**
     * Same as deleteBill, but for a whole day's entry.
     */
    @POST("api/bill/deleteDay")
    suspend fun deleteDayBill(@Query("dayBillId") dayBillId: Long): ApiResponse<Any>

    @POST("api/bill/chart")
    suspend fun fetchBillChart(@Body params: Map<String, Any>): ApiResponse<List<BillItem2>>

    @POST("api/bill/month")
    suspend fun getMonthBill(@Body params: Map<String, Any>): ApiResponse<DailyBillGroup>

    /**
     * The body is the whole LocalBillCommitBean.
     */
    @POST("api/bill/upload")
    suspend fun uploadLocalBill(@Body bean: LocalBillCommitBean): ApiResponse<List<Any>>

    /**
     * Unlike the recognition and image calls, this one returns the ApiResponse envelope.
     */
    @POST("api/status")
    suspend fun updateStatus(@Body body: UpdateStatusBody): ApiResponse<UpdateStatusResponse>

    // ---- recognition (host 2): image (base64) and access_token ----
    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/business_license")
    suspend fun getBusinessLicense(@Field("image") image: String?, @Field("access_token") accessToken: String?): OcrResultResponse

    /**
     * Retrofit leaves out a form field whose value is null, so a null image or token is not sent
     * at all.
     */
    @FormUrlEncoded
    @POST("rest/2.0/image-classify/v1/car")
    suspend fun getCarIdenty(@Field("image") image: String?, @Field("access_token") accessToken: String?): CarRecognitionResult

    @FormUrlEncoded
    @POST("rest/2.0/image-classify/v1/landmark")
    suspend fun getLocationIdenty(@Field("image") image: String?, @Field("access_token") accessToken: String?): LocationEnvelope

    // ---- image processing (host 3): image (base64), option, access_token ----
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/dehaze")
    suspend fun getDehaze(@FieldMap params: Map<String, Any>): ProcessResult

    /**
     * Each map entry becomes one form field, with its value sent as text.
     */
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/selfie_anime")
    suspend fun getSelfieAnime(@FieldMap params: Map<String, Any>): ProcessResult

    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/style_trans")
    suspend fun getStyleTranse(@FieldMap params: Map<String, Any>): ProcessResult

    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/colourize")
    suspend fun getColourize(@FieldMap params: Map<String, Any>): ProcessResult

    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/contrast_enhance")
    suspend fun getContrastEnhance(@FieldMap params: Map<String, Any>): ProcessResult

    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/image_definition_enhance")
    suspend fun getTXLSHF(@FieldMap params: Map<String, Any>): ProcessResult

    /**
     * Same form as the other image calls; only the path differs.
     */
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/image_quality_enhance")
    suspend fun getTXWSFD(@FieldMap params: Map<String, Any>): ProcessResult
}
