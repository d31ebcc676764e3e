package com.melvetia.http

import android.annotation.SuppressLint
import android.os.Build
import app.util.getAppVersionName
import app.util.mkv
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.network.api.ApiService
import app.network.api.StringHelper
import java.util.Locale
import java.util.concurrent.TimeUnit

class RetrofitServiceHolder(baseUrlType: Int) {

    /**
     * Built once, so the headers are fixed at first use. reqtime is the time of that first use,
     * not of each request. A later login does not add the token unless a new holder is made.
     */
    val service by lazy {

        val defaultHeadMap: MutableMap<String, Any?> = HashMap<String, Any?>()

        val oldClient = OkHttpClient.Builder()
        val logInterceptor = HttpLoggingInterceptor()
        logInterceptor.level = HttpLoggingInterceptor.Level.BASIC

        // All header values are collected before StringHelper receives the map.
        defaultHeadMap["brand"] = Build.MANUFACTURER.lowercase(Locale.getDefault())
        defaultHeadMap["reqtime"] = System.currentTimeMillis()
        defaultHeadMap["reqAppSource"] = "hsxj"
        // Dots are removed and the rest parsed: 1.2.3 becomes 123. Any other non-digit in the
        // version name throws NumberFormatException.
        defaultHeadMap["appver"] = getAppVersionName().replace(".", "").toInt()
        defaultHeadMap["reqimei"] = ""
        // Falls back to an empty channel when none is stored.
        defaultHeadMap["channel"] = mkv("cpt_chl") ?: ""

        // The token header is sent only when a non-empty token is stored.
        if (mkv("login_token")?.isNotEmpty() == true) {
            defaultHeadMap["token"] = mkv("login_token")
        }

        // loggingInterceptor is declared below, so it is non-null only after the constructor has
        // finished. This block must not run during construction.
        oldClient.addInterceptor(StringHelper(defaultHeadMap))
            .addInterceptor(logInterceptor)
            .addInterceptor(loggingInterceptor)
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)


        val build = Retrofit.Builder()

        build.client(oldClient.build())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
        // Stays unset for unknown types, so reading it below throws
        lateinit var host: String
        // Only types 2 to 5 have a host.
        when (baseUrlType) {
            5 -> host = "https://api.kuyinyun.com/"
            4 -> host = "https://api.jisuapi.com/"
            // The system properties "image.api.url" (host 3) and "app.api.url" (host 2) point them at
            // other servers (the stand-ins in stubs/).
            3 -> host = System.getProperty("image.api.url") ?: "https://aip.baidubce.com/"
            2 -> host = System.getProperty("app.api.url") ?: "https://app-api.service.example/"
        }

        //初始化Retrofit

        val retrofit = build
            .baseUrl(host)
            .build()

        retrofit.create(ApiService::class.java)
    }

    /** The same service (some callers name it instance). */
    val instance get() = service

    // Reads the body once and rebuilds the response with a fresh copy of it
    @SuppressLint("BinaryOperationInTimber")
    val loggingInterceptor = Interceptor { chain ->
        val originResponse = chain.proceed(chain.request())
        // A response with no body is rebuilt with a null body.
        var responseBody: ResponseBody? = originResponse.body
        // string() reads the whole body into memory and consumes the original. Large responses are
        // held entirely in memory.
        val rBody = responseBody?.string()
        val mediaType = responseBody?.contentType()
        responseBody = rBody?.toResponseBody(mediaType)
        originResponse.newBuilder().body(responseBody).build()
    }


}
