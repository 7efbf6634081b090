/*
 * Serves audio actions from the web page: recording through a lazily created AudioRecordHandler, a
 * one-shot recording through the lifecycle handler, audio mode lookup, and checking or requesting
 * the RECORD_AUDIO permission. handleEvent first stores the bridge context and event in fields,
 * then routes on the action. Asynchronous results such as uploads and permission prompts reply
 * later through the stored context. The recorder stays alive across calls until the destroy action
 * releases it.
 */
package com.velvatra.android.h5container.plugin.audio

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velvatra.android.h5container.H5Container
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData

/**
 * Description : 音频
 */
class AudioPlugin : BasePlugin() {
    /**
     * Kept between events so that start, stop and other record actions reach the same recorder; it
     * is null until the first record action and again after destroy.
     */
    private var recordAudioBiz: AudioRecordHandler? = null
    /**
     * Overwritten on every event, so asynchronous callbacks reply through whichever context was
     * stored last.
     */
    private var renbeTorContext: RenbeTorContext? = null
    private var h5Event: H5Event? = null

    companion object {
        const val ACTION_RECORD_SERVICE = "audio_recordService"
        const val ACTION_SIMPLE_RECORD = "audio_simpleRecord"
        const val ACTION_CHECK_MODE = "audio_checkMode"
        const val ACTION_CHECK_RECORD_GRANTED = "audio_checkRecordGranted"
        const val ACTION_ACQUIRE_RECORD_AUTH = "audio_acquireRecordAuth"
        const val ACTION_AUDIO_RESOURCE_DESTORY = "audio_destory"
    }

    override fun handleEvent(bridgeContext: RenbeTorContext, h5Event: H5Event) {
        AppMethodBeat.i(8168)
        this.renbeTorContext = bridgeContext
        this.h5Event = h5Event
        // Without a lifecycle handler, the page gets code -10001 with no data.
        if (H5Container.getLifecycleHandler() == null) {
            bridgeContext.respondWithData(h5Event, ResponseData(-10001, "", null))
        }
        when (h5Event.action) {
            ACTION_RECORD_SERVICE -> {
                // fastjson getIntValue yields 0 for a missing key, so action is null only when
                // params itself is null; a missing action is sent as actionType 0.
                val action: Int? = h5Event.params?.getIntValue("action")
                val businessType: Int = h5Event.params?.getIntValue("businessType") ?: 0
                if (null != action) {
                    if (null == recordAudioBiz) {
                        // The recorder is created once and reused, but the upload callback is
                        // reinstalled on each record action, so the newest call's event receives
                        // upload results.
                        recordAudioBiz = AudioRecordHandler(h5Context.activity)
                    }
                    // Responses go through the bridge context current at callback time
                    recordAudioBiz?.setUploadCallback { key, url ->
                        AppMethodBeat.i(7891)
                        renbeTorContext?.respondWithData(h5Event, ResponseData(0, "", JSONObject().apply {
                            put("key", key)
                            put("url", url)
                        }))
                        AppMethodBeat.o(7891)
                    }
                    // The token type is set before handleAction so that the action runs with this
                    // event's businessType, which is 0 when absent.
                    recordAudioBiz?.setTokenType(businessType)
                    recordAudioBiz?.handleAction(JSONObject().apply {
                        put("actionType", action)
                    })
                }
            }
            ACTION_CHECK_RECORD_GRANTED -> {
                // Reports the current grant as 1 or 0 without prompting the user.
                val hasPermission = ActivityCompat.checkSelfPermission(h5Context.activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                renbeTorContext?.respondWithData(h5Event, ResponseData(0, "", JSONObject().apply {
                    put("recordAudio", if (hasPermission) 1 else 0)
                }))
            }
            ACTION_CHECK_MODE -> {
                val phoneAudioMode = H5Container.getLifecycleHandler()?.getAudioMode(bridgeContext)
                renbeTorContext?.respondWithData(h5Event, ResponseData(0, "", JSONObject().apply {
                    put("result", phoneAudioMode)
                }))
            }
            ACTION_ACQUIRE_RECORD_AUTH -> {
                // Prompts the user when needed; the reply is sent only when the subscription emits
                // the grant result.
                RxPermissions(h5Context.activity).request(Manifest.permission.RECORD_AUDIO).subscribe { granted ->
                    AppMethodBeat.i(8038)
                    val grantedValue = if (granted) 1 else 0
                    renbeTorContext?.respondWithData(h5Event, ResponseData(0, "", JSONObject().apply {
                        put("recordAudio", grantedValue)
                    }))
                    AppMethodBeat.o(8038)
                }
            }
            ACTION_SIMPLE_RECORD -> {
                // As with action, a missing maxTime reads as 0, and the call is skipped only when
                // params is null.
                val maxTime = h5Event.params?.getIntValue("maxTime")
                if (maxTime != null) {
                    H5Container.getLifecycleHandler()?.simpleRecord(bridgeContext, maxTime) { key, url ->
                        AppMethodBeat.i(7937)
                        renbeTorContext?.respondWithData(h5Event, ResponseData(0, "", JSONObject().apply {
                            put("key", key)
                            put("url", url)
                        }))
                        AppMethodBeat.o(7937)
                    }
                }
            }

            ACTION_AUDIO_RESOURCE_DESTORY -> {
                // Clearing the field makes the next record action build a fresh recorder.
                recordAudioBiz?.release()
                recordAudioBiz = null
            }
        }
        AppMethodBeat.o(8168)
    }

    /**
     * Every action string in the companion is subscribed here; a new action needs an entry here
     * and a branch in handleEvent.
     */
    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        AppMethodBeat.i(8170)
        h5EventFilter.add(ACTION_RECORD_SERVICE)
        h5EventFilter.add(ACTION_SIMPLE_RECORD)
        h5EventFilter.add(ACTION_CHECK_MODE)
        h5EventFilter.add(ACTION_CHECK_RECORD_GRANTED)
        h5EventFilter.add(ACTION_ACQUIRE_RECORD_AUTH)
        h5EventFilter.add(ACTION_AUDIO_RESOURCE_DESTORY)
        AppMethodBeat.o(8170)
    }
}
