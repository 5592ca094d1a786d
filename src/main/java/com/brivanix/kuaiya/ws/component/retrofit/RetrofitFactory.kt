/*
 * Creates Retrofit builders whose base URL is the ServerUrls host with a trailing slash added if
 * it is missing, because Retrofit rejects base URLs without one.
 */
package com.brivanix.kuaiya.ws.component.retrofit

import com.brivanix.kuaiya.ws.component.ServerUrls

import retrofit2.Retrofit

object RetrofitFactory {

    fun createBuilder(): Retrofit.Builder {
        return Retrofit.Builder().baseUrl(getProductIp())
    }

    fun getProductIp(): String {
        val url = ServerUrls.getIpHost()
        return withTrailingSlash(url)
    }

    fun withTrailingSlash(ip: String): String {
        return if (!ip.endsWith("/")) {
            ip + "/"
        } else ip
    }
}
