/*
 * Decrypts a response body after the request has gone through the rest of the chain. Only
 * responses whose X-Encrypt header is exactly "true" get their body replaced with MapiSign.decrypt
 * output, keeping the original content type. All other responses are returned as they are. Logging
 * happens only when NetConfig.loganEnable is on.
 */
package com.elralix.net.retrofit

import android.yupaopao.mapisign.MapiSign
import com.elralix.net.NetModule
import app.log.Logger
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * 解密拦截器
 */
class DecryptInterceptor : Interceptor {
    companion object {
        const val ENCRYPT_HEADER = "X-Encrypt"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalResponse = chain.proceed(request)
        var newResponse: Response = originalResponse

        val header = originalResponse.header(ENCRYPT_HEADER)
        // A missing header is null and fails this comparison, as does "TRUE".
        if (true.toString() == header) {
            val body = originalResponse.body()
            if (body != null) {
                // bytes() consumes the body, so a new response carrying the decrypted body must
                // replace the original.
                val responseData = MapiSign.decrypt(body.bytes())
                if (NetModule.getNetConfig().loganEnable) {
                    Logger.log("SecurityUtil", "response decrypt result:$responseData")
                }
                val responseBody: ResponseBody =
                    ResponseBody.create(body.contentType(), responseData)
                newResponse = originalResponse
                    .newBuilder()
                    .body(responseBody)
                    .build()
            }
        }
        if (NetModule.getNetConfig().loganEnable) {
            Logger.log("SecurityUtil", "response decrypt result finish:$newResponse")
        }
        return newResponse
    }
}
