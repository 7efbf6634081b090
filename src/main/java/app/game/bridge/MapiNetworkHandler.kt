/*
 * Serves three game bridge actions: a network request, encryption of a body with a freshly signed
 * header set, and decryption of a response. For a request, handleEvent parses the JSON header and
 * parameter strings into maps and sends a GET or POST through NetworkRequests. A per-request
 * observer then replies to the same event with the raw result or an 8020 error. The encrypt and
 * decrypt actions reply at once with a JSON object whose success flag says whether the step
 * worked.
 */
package app.game.bridge

import android.text.TextUtils
import android.util.Base64
import android.yupaopao.mapisign.MapiSign
import androidx.fragment.app.FragmentActivity
import app.ralvoza.BaseCocosEventHandler
import app.ralvoza.RalvoZaContext
import app.ralvoza.CocosContext
import app.ralvoza.EventKeys
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.elralix.net.retrofit.HeaderConfig
import com.velvatra.android.h5container.plugin.network.NetworkRequests
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.environment.EnvironmentService
import com.velvatra.game.CocosEvent
import device.NetworkUtil2
import java.util.UUID
import observer.BaseObserver

class MapiNetworkHandler : BaseCocosEventHandler() {

    /**
     * Every action reads from params, so a null params map ends the call without any reply to the
     * game.
     */
    override fun handleEvent(activity: FragmentActivity, event: CocosEvent) {
        if (event.params == null){
            return
        }
        when(event.action) {
            MAPI_ACTION -> {
                val url = event.params.getString("url")
                val method = event.params.getString("method")
                val params = event.params.getString("params")
                val headers = event.params.getString("headers")

                // No url means no request and no reply.
                if (TextUtils.isEmpty(url)){
                    return
                }

                // The comparison is exact and case-sensitive, so "get", a null method or any other
                // verb falls through to the POST branch.
                if (TextUtils.equals(method, "GET")){

                    var map: HashMap<String, String>? = null
                    // Headers arrive as a JSON object string such as {"X-A":"1"}; a malformed
                    // string logs the stack trace and returns without sending or replying.
                    try {
                        if (!TextUtils.isEmpty(headers)){
                            map = JSON.parseObject(headers, HashMap::class.java) as HashMap<String, String>
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        return
                    }

                    NetworkRequests.get(url, map).subscribe(GetRequestObserver(activity, event))
                }else{
                    var mParams: HashMap<String, Any>? = null
                    var header: HashMap<String, String>? = null

                    // Both params and headers must parse before anything is sent; an empty string
                    // leaves its map null rather than empty.
                    try {
                        if (!TextUtils.isEmpty(params)){
                            mParams = JSON.parseObject(params, HashMap::class.java) as HashMap<String, Any>
                        }
                        if (!TextUtils.isEmpty(headers)){
                            header = JSON.parseObject(headers, HashMap::class.java) as HashMap<String, String>
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        return
                    }

                    NetworkRequests.post(url, mParams, header).subscribe(PostRequestObserver(activity, event))
                }

            }
            ENCRYPT_ACTION -> {
                // Success false is sent whenever the body is missing or encryption yields no
                // bytes.
                var res : JSONObject
                val body = event.params.getString("body")
                res = JSONObject()
                if (TextUtils.isEmpty(body)){
                    res.put("success", false)
                    RalvoZaContext.getInstance().replyData(event, ResponseData(0, "", res))
                    return
                }

                val bysBody = MapiSign.encrypt(body)

                if (bysBody == null || bysBody.isEmpty()){
                    res.put("success", false)
                    RalvoZaContext.getInstance().replyData(event, ResponseData(0, "", res))
                    return
                }

                // The encrypted bytes become text through Kotlin's default UTF-8 decoding before
                // going back to the game.
                var body1 = String(bysBody)
                if (TextUtils.isEmpty(body1)){
                    res.put("success", false)
                    RalvoZaContext.getInstance().replyData(event,ResponseData(0, "", res )
                    )
                }
                // Headers are signed over the plaintext body, not over the encrypted text placed
                // in the reply.
                var header : HashMap<String, String>? = buildHeaders(body)
                res.put("body", body1)
                res.put("header", header)
                res.put("success", true)

                RalvoZaContext.getInstance().replyData(event,ResponseData(0, "", res)
                )
            }
            DECRYPT_ACTION -> {
                val res = JSONObject()
                val response = event.params.getString("response")
                if (TextUtils.isEmpty(response)) {
                    res.put("success", false)
                    RalvoZaContext.getInstance().replyData(event,ResponseData(0, "", res))
                    return
                }

                // The decrypted text is parsed as JSON so the game gets a structured result rather
                // than a string.
                var bytes = response.toByteArray()
                val decryptData = MapiSign.decrypt(bytes)
                res.put("success", true)
                res.put("result", JSON.parse(decryptData))
                RalvoZaContext.getInstance().replyData(event, ResponseData(0, "", res))
            }
        }
    }

    /**
     * X-Authentication signs the map as it stands after the first six entries, so Content-Type and
     * the trace id are added only after that signature is made.
     */
    private fun buildHeaders(body: String): HashMap<String, String> {
        val header = HashMap<String, String>()
        header["X-Udid"] = HeaderConfig.getUDID()
        header["X-Client-Time"] = System.currentTimeMillis().toString()
        header["X-Sign"] = makeSign(body)
        header["X-AccessToken"] = CocosContext.getAccountModule().getAccessToken()
        header["X-NetWork"] = NetworkUtil2.getNetworkTypeName()
        header["X-User-Agent"] = HeaderConfig.UA
        header["X-Authentication"] =
            MapiSign.makeSignature(EnvironmentService.getInstance().context, header)
        header["Content-Type"] = "application/json"
        // A random 36-character UUID loses its four hyphens, giving a 32-character hex trace id
        // for each call.
        var fTraceId = UUID.randomUUID().toString()
        fTraceId = fTraceId.replace("-", "")
        header[TRACE_ID_HEADER] = fTraceId
        return header
    }

    /**
     * The body is Base64-encoded without line breaks before signing, so the signature covers that
     * encoded form rather than the raw string.
     */
    private fun makeSign(body: String): String {
        var sign = "unknown"
        try {
            sign = MapiSign.makeSignature(
                EnvironmentService.getInstance().context,
                Base64.encodeToString(
                    body.toByteArray(),
                    Base64.NO_WRAP
                )
            )
        } catch (e: Exception) {
            // signing failed, keep the "unknown" fallback
        }

        return sign
    }

    /**
     * The !! means a null key set throws instead of registering nothing.
     */
    override fun registerEvents(keys: EventKeys?) {
        keys!!.addKey(MAPI_ACTION)
        keys.addKey(ENCRYPT_ACTION)
        keys.addKey(DECRYPT_ACTION)
    }

    /**
     * Holds the activity and event so the asynchronous result is replied to the same event; the
     * result is dropped once the activity is finishing.
     */
    class GetRequestObserver(private val activity: FragmentActivity, private val event: CocosEvent)
        :BaseObserver<Any>(){
        override fun onNext(value: Any) {
            if (activity == null || activity.isFinishing) return
            try {
                RalvoZaContext.getInstance().replyRaw(event, value)

            } catch (e: Throwable) {
                RalvoZaContext.getInstance().replyRaw(event, value)
            }
        }

        override fun onError(e: Throwable) {
            if (activity == null || activity.isFinishing) return
            // Any request failure reaches the game as code 8020 with a fixed message and no data.
            RalvoZaContext.getInstance().replyData(event, ResponseData(8020, "网络失败", null))
        }

        override fun onComplete() {

        }
    }

    class PostRequestObserver(private val activity: FragmentActivity, private val event: CocosEvent)
        :BaseObserver<Any>(){
        override fun onNext(value: Any) {
            if (activity == null || activity.isFinishing) return
            try {
                RalvoZaContext.getInstance().replyRaw(event, value)
            } catch (e: Throwable) {
                RalvoZaContext.getInstance().replyRaw(event, value)
            }
        }

        override fun onError(e: Throwable) {
            if (activity == null || activity.isFinishing) return
            RalvoZaContext.getInstance().replyData(event, ResponseData(8020, "网络失败", null))
        }

        override fun onComplete() {

        }
    }

    /**
     * Action keys the game sends, plus the header name that carries the per-call trace id.
     */
    companion object {
        const val MAPI_ACTION = "network_mapi"
        const val ENCRYPT_ACTION = "network_encrypt"
        const val DECRYPT_ACTION = "network_decrypt"
        const val TRACE_ID_HEADER = "Framework_Trace_Id"
    }
}
