/*
 * Sends a room connect message over IM, uploading a file to cloud storage first unless the type is
 * 100 or 101. Control runs from sendConnectMessage either straight to sendToIm, or through
 * fetchTokenAndUpload. That path fetches a storage token, uploads the file and then calls sendToIm
 * with the upload key and response. sendToIm reads the IM config from the GameInfoHolder that
 * roomDriver supplies, builds a JSON payload and hands it to sender. The outcome reaches the
 * optional PluginCallback as onSuccess or as onError with a code.
 */
package room.cloudstore

import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.qiniu.android.storage.UpCancellationSignal
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadOptions
import com.elralix.net.exception.ApiException
import com.velvatra.sona.data.ConnectSupplierEnum
import com.velvatra.sona.data.entity.CloudStoreToken
import com.velvatra.sona.data.entity.GameInfoHolder
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.internal.ConnectMessage
import app.plugin.PluginCallback
import app.share.subscriber.DisposableManager
import app.share.subscriber.SafeSubscriber
import app.share.subscriber.RoomApi
import app.util3.AppHelper
import app.util3.NumberParser
import app.util3.SonaLog
import upload.CloudUploadManager

/**
 * 上传连接消息的附件并通过 IM 发送。
 */
class RoomMessageUploader(
    val roomDriver: RoomDriver,
    var apiRegister: DisposableManager,
    var sender: MessageSender
) {

    /**
     * 类型 100、101 直接通过 IM 发送，其余类型先上传到云存储再发送
     */
    fun sendConnectMessage(connectMessage: ConnectMessage, messageType: Int, roomId: String, callback: PluginCallback?) {
        // Each AppMethodBeat.i call is paired with an o call that has the same id at the end of
        // its method.
        AppMethodBeat.i(17414)
        // Types 100 and 101 skip the upload, so their message and attach go to IM unchanged with
        // no media info. Any other type, such as 102, first uploads connectMessage.file.
        if (connectMessage.type != 100 && connectMessage.type != 101) {
            fetchTokenAndUpload(connectMessage, roomId, messageType, callback)
        } else {
            sendToIm(connectMessage.type, connectMessage.message, connectMessage.attach, null, roomId, messageType, callback)
        }
        AppMethodBeat.o(17414)
    }

    private fun fetchTokenAndUpload(connectMessage: ConnectMessage, roomId: String?, messageType: Int, callback: PluginCallback?) {
        AppMethodBeat.i(17415)
        // 根据消息类型选择云存储 token 类型
        val type: Int
        // Maps the message type to a token type: 102 gives 1, 104 gives 2, 105 gives 3, and any
        // other value, 103 included, falls back to 1. The same value selects both the token
        // request and the uploader, so the two stay matched.
        when (connectMessage.type) {
            102 -> type = 1
            104 -> type = 2
            105 -> type = 3
            else -> type = 1
        }

        // Everything after the token fetch runs inside the subscriber callbacks, and the
        // subscription is registered with apiRegister.
        apiRegister.register(
            RoomApi.getCloudStoreToken(type)
                .subscribeWith(object : SafeSubscriber<CloudStoreToken>() {
                    override fun onItem(cloudStoreToken: CloudStoreToken?) {
                        AppMethodBeat.i(17395)
                        if (cloudStoreToken != null) {
                            // Uploads the file with the token's unifyToken through the uploader
                            // for the same type. The key that comes back becomes the IM message
                            // body in place of the original message text.
                            CloudUploadManager.getInstance().getUploader(type).upload(
                                connectMessage.file,
                                cloudStoreToken.unifyToken,
                                UpCompletionHandler { key, info, response ->
                                    AppMethodBeat.i(17381)
                                    if (info.isOK) {
                                        SonaLog.log("key=$key info=$info response=$response")
                                        if (response != null) {
                                            // Adds the token host to the upload response, or an
                                            // empty string when host is null, so the mediaInfo
                                            // string sent to IM carries it.
                                            response.put("host", cloudStoreToken.host ?: "")
                                        }
                                        // The messageType given to sendConnectMessage is passed on
                                        // as needToSave, while the connect message type becomes
                                        // the JSON messageType.
                                        sendToIm(
                                            messageType = connectMessage.type,
                                            message = key,
                                            atach = connectMessage.attach,
                                            mediaInfo = response?.toString(),
                                            roomId = roomId,
                                            needToSave = messageType,
                                            callback = callback
                                        )
                                    } else {
                                        //上传失败
                                        callback?.onError(50026, "发送失败")
                                    }
                                    AppMethodBeat.o(17381)
                                },
                                UploadOptions(null, null, false,
                                    UpProgressHandler { _, _ -> },
                                    UpCancellationSignal {
                                        // The progress handler ignores progress, and this
                                        // cancellation signal always returns false, so the upload
                                        // is never cancelled here.
                                        false
                                    })
                            )
                        }
                        AppMethodBeat.o(17395)
                    }

                    override fun onFailure(throwable: Throwable?) {
                        AppMethodBeat.i(17397)
                        throwable?.printStackTrace()
                        // For an ApiException, the code is parsed to an int with 50012 as the
                        // default argument. Any other throwable, or null, reports 50012 with its
                        // message or a fixed fallback text.
                        if (throwable is ApiException) {
                            callback?.onError(
                                NumberParser.parseIntOrDefault(
                                    throwable.code,
                                    50012
                                ),
                                throwable.message
                            )
                        } else {
                            callback?.onError(
                                50012,
                                throwable?.message ?: "服务器错误"
                            )
                        }
                        AppMethodBeat.o(17397)
                    }
                })
        )
        AppMethodBeat.o(17415)
    }

    private fun sendToIm(
        messageType: Int,
        message: String?,
        atach: String?,
        mediaInfo: String?,
        roomId: String?,
        needToSave: Int,
        callback: PluginCallback?
    ) {
        AppMethodBeat.i(17416)
        // Nothing is sent and the callback is not called unless the GameInfoHolder, its imConfig
        // and an IM type of NETEASE or MERCURY are all present.
        val gameInfo = roomDriver.acquire(GameInfoHolder::class.java)
        if (gameInfo != null) {
            val imConfig = gameInfo.imConfig
            if (imConfig != null) {
                val connectSupplierEnum = imConfig.type
                // IM 类型为 NETEASE 或 MERCURY 时才发送
                if (connectSupplierEnum != null &&
                    (connectSupplierEnum == ConnectSupplierEnum.NETEASE.value ||
                     connectSupplierEnum == ConnectSupplierEnum.MERCURY.value)
                ) {
                    // message, attach, mediaInfo and roomId may be null here, and a new messageId
                    // is generated on every send.
                    val jsonObject = JSONObject()
                    jsonObject["message"] = message
                    jsonObject["messageType"] = messageType
                    jsonObject["attach"] = atach
                    jsonObject["mediaInfo"] = mediaInfo
                    jsonObject["roomId"] = roomId
                    jsonObject["messageId"] = AppHelper.createMessageId()
                    // needToSave is written only when non-zero, so a value of 0 leaves the key out
                    // of the payload.
                    if (needToSave != 0) {
                        jsonObject["needToSave"] = needToSave
                    }
                    val json = jsonObject.toJSONString()
                    sender.send(json) { code, msg ->
                        AppMethodBeat.i(17412)
                        // A sender code of 0 means success. Any other code is passed with its
                        // message to onError unchanged.
                        if (code == 0) {
                            callback?.onSuccess()
                        } else {
                            callback?.onError(code, msg)
                        }
                        AppMethodBeat.o(17412)
                    }
                }
            }
        }
        AppMethodBeat.o(17416)
    }
}
