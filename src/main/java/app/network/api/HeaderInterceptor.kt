/*
 * Copies a fixed header map onto each outgoing request, reading the map anew for every request.
 */
package app.network.api

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the common headers (brand, reqtime, appver, channel, token, ...) to every request. */
class HeaderInterceptor(private val headers: Map<String, Any?>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        for ((name, value) in headers) {
            // header() replaces a header of the same name, and null values are skipped rather than
            // sent.
            if (value != null) builder.header(name, value.toString())
        }
        return chain.proceed(builder.build())
    }
}
