/*
 * Each call builds a new RetrofitServiceHolder(2) and sends the caller's headers plus a map of its
 * fields; apiCall turns failures into Error values.
 */
package com.data.repository

import com.melvetia.http.RetrofitServiceHolder
import com.zenbevex.bean.LoginData
import com.zenbevex.bean.Result2

/** SMS code and login against the app's server. */
class AuthRepository {

    /**
     * The body map carries phone and from.
     */
    suspend fun getSms(headers: Map<String, Any>, phone: String, from: String): Result2<Any> =
        apiCall { RetrofitServiceHolder(2).service.getSms(headers, mapOf("phone" to phone, "from" to from)) }

    suspend fun login(map: Map<String, Any>, phone: String, code: String): Result2<LoginData> =
        apiCall { RetrofitServiceHolder(2).service.login(map, mapOf("phone" to phone, "code" to code)) }
}
