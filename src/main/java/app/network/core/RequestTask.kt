/*
 * Runs one key fetch as a Runnable and blocks its thread until the server answers, then stores and
 * reports the pair.
 */
package app.network.core

import ad.mediation.price.CommonUtils
import app.feature.main.history.ResponseListener
import com.melvetia.http.RetrofitServiceHolder
import kotlinx.coroutines.runBlocking

/**
 * Fetches the visual API's key pair from the app's server (on the thread that runs it), stores it
 * as "ak" / "sk" and hands it to the listener; a refusal or failure hands on the message.
 */
class RequestTask(
    private val isTest: Boolean,
    private val appName: String,
    private val appSource: String,
    private val listener: ResponseListener,
) : Runnable {
    override fun run() {
        try {
            val params = mapOf<String, Any>("isTest" to isTest, "appName" to appName, "appSource" to appSource)
            // runBlocking holds the calling thread for the whole network call.
            val response = runBlocking { RetrofitServiceHolder(2).service.fetchVisualKeys(params) }
            val keys = response.data
            if (response.code == 200 && keys != null) {
                CommonUtils.putValue("ak", keys["ak"])
                CommonUtils.putValue("sk", keys["sk"])
                // A missing ak or sk reaches the listener as an empty string.
                listener.onResponse(keys["ak"] ?: "", keys["sk"] ?: "")
            } else {
                listener.onFailure(response.message)
            }
        } catch (e: Exception) {
            // Every exception ends here, including one thrown by the listener's onResponse, and
            // reaches onFailure as its toString.
            listener.onFailure(e.toString())
        }
    }
}
