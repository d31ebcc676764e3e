/*
 * Sends the bean as given through a new service holder, with failures returned as Error.
 */
package com.data.repository

import com.melvetia.http.RetrofitServiceHolder
import com.zenbevex.bean.FeedbackBean
import com.zenbevex.bean.Result2

/** Sends feedback to the app's server. */
class FeedbackRepository {

    suspend fun submit(bean: FeedbackBean): Result2<String> =
        apiCall { RetrofitServiceHolder(2).service.submitFeedback(bean) }
}
