/*
 * Sends the install's version and channel and returns the server's newest version, or an Error.
 */
package com.data.repository

import com.common.bean.UpdateInfoBean
import com.common.bean.UpdateRequestBody
import com.melvetia.http.RetrofitServiceHolder
import com.zenbevex.bean.Result2

/** Asks the app's server for the newest version. */
class MaRepository {

    suspend fun requestMainUpdate(body: UpdateRequestBody): Result2<UpdateInfoBean> =
        apiCall { RetrofitServiceHolder(2).service.requestMainUpdate(body) }
}
