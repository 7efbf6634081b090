/*
 * Encrypts the body of POST requests before sending. Other methods, and POST requests without a
 * body, proceed untouched. The body is read as UTF-8 text and encrypted with MapiSign.encrypt; in
 * mock mode the plain bytes are sent instead. The request is rebuilt as POST with the original
 * content type. Logging is gated by NetConfig.loganEnable.
 */
package com.elralix.net.retrofit

import android.yupaopao.mapisign.MapiSign
import com.elralix.net.ApiServiceManager
import com.elralix.net.NetModule
import app.log.Logger
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

/**
 * 加密拦截器
 */
class EncryptInterceptor : Interceptor {
    companion object {
        const val POST_METHOD = "POST"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The match is exact and case-sensitive, so only "POST" takes the encryption path.
        val requestMethod = request.method() == POST_METHOD
        if (!requestMethod) {
            return chain.proceed(request)
        }
        if (NetModule.getNetConfig().loganEnable) {
            Logger.log("SecurityUtil", "request encrypt or decrypt start")
        }
        var newRequest = request
        val requestBody = request.body()
        if (requestBody != null) {
            val oldRequestBodyBuffer = Buffer()
            requestBody.writeTo(oldRequestBodyBuffer)
            val xxxx = oldRequestBodyBuffer.clone()
            val oldRequestBodyString = xxxx.readString(ApiDefaultConfig.CHARSET_UTF8)
            var encrypt: ByteArray
            // With mock enabled the body stays readable, sent as the UTF-8 bytes of the same text.
            encrypt = if (ApiServiceManager.getInstance().openMock()) {
                oldRequestBodyString.toByteArray()
            } else {
                MapiSign.encrypt(oldRequestBodyString)
            }
            if (NetModule.getNetConfig().loganEnable) {
                if (encrypt == null) {
                    Logger.log("SecurityUtil", "request encrypt null:${newRequest.url()},${oldRequestBodyString}")
                } else if (encrypt.isEmpty()) {
                    // An empty result is logged with the URL and the plaintext body so the failed
                    // input can be seen.
                    Logger.log("SecurityUtil", "request encrypt null:${newRequest.url()},${oldRequestBodyString},length=${encrypt.size}")
                } else {
                    Logger.log("SecurityUtil", "request encrypt request:${String(encrypt, StandardCharsets.UTF_8)}")
                }
            }

            // The content type is copied from the original body even though the bytes are now
            // ciphertext.
            val newRequestBody: RequestBody = RequestBody.create(requestBody.contentType(), encrypt)
            // post() is correct here because only POST requests reach this point.
            newRequest = newRequest
                .newBuilder()
                .post(newRequestBody)
                .build()

        }
        if (NetModule.getNetConfig().loganEnable) {
            Logger.log("SecurityUtil", "request encrypt request finish:$newRequest")
        }
        return chain.proceed(newRequest)
    }


}
