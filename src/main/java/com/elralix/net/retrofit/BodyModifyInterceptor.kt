/*
 * Rewrites a request's JSON body at most once per registered path. If
 * BodyModifyInterceptorManager.modifyDataMap holds an entry for the request's encoded path, the
 * entry is removed and its key/value pairs are merged into the body. The request is then rebuilt
 * with the same method. When there is no entry, no body, or any failure, the original request
 * proceeds unchanged.
 */
package com.elralix.net.retrofit

import com.elralix.net.retrofit.modify.BodyModifyInterceptorManager
import com.elralix.net.retrofit.modify.ModifyModel
import com.elralix.net.util.JsonUtil
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

class BodyModifyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()

        // remove consumes the entry, so later requests to the same path are not modified.
        if (BodyModifyInterceptorManager.modifyDataMap.containsKey(request.url().encodedPath())) {
            BodyModifyInterceptorManager.modifyDataMap.remove(request.url().encodedPath())?.let {
                modifyBody(request, builder, it)
            }
        }
        return chain.proceed(builder.build())
    }

    private fun modifyBody(request: Request, builder: Request.Builder, it: ModifyModel) {
        val oldRequestBody = request.body()
        if (oldRequestBody == null) return
        // Any exception is swallowed, so the builder keeps the original body.
        try {
            val oldRequestBodyBuffer = Buffer()
            oldRequestBody.writeTo(oldRequestBodyBuffer)
            val oldRequestBodyString = oldRequestBodyBuffer.clone()
                .readString(ApiDefaultConfig.CHARSET_UTF8)
            val jsonObject = JsonUtil.getJsonObject(oldRequestBodyString)
            // put overwrites existing keys: body {"a":1} with map a→2, b→3 becomes {"a":2,"b":3}.
            it.map.forEach { (key, value) ->
                jsonObject.put(key, value)
            }
            val newRequestBody = RequestBody.create(oldRequestBody.contentType(), jsonObject.toString())
            // GET is rebuilt without a body. Methods not listed here are sent as POST.
            when (request.method()) {
                "GET" -> builder.get()
                "PUT" -> builder.put(newRequestBody)
                "PATCH" -> builder.patch(newRequestBody)
                "DELETE" -> builder.delete(newRequestBody)
                else -> builder.post(newRequestBody)
            }
        } catch (ignore: Throwable) {
        }
    }

}
