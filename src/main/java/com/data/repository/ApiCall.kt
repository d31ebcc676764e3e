/*
 * Wraps one suspending server call in Result2: the value of apiData() becomes Success, and any
 * Exception from the call or from apiData becomes Error, so callers never see a throw.
 */
package com.data.repository

import com.melvetia.http.ApiResponse
import com.zenbevex.bean.Result2

/**
 * Runs one call to the app's server: code 200 gives Success with its data (which may be null),
 * any other code an ApiException with the server's code and message, a failed request its exception.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> apiCall(block: suspend () -> ApiResponse<T>): Result2<T> {
    return try {
        // The cast to T is unchecked because T is erased, so a value of the wrong type fails only
        // where the caller uses it.
        Result2.Success(block().apiData() as T)
    } catch (e: Exception) {
        Result2.Error(e)
    }
}
