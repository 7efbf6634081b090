/*
 * Reports to the page whether the host app holds the audio recording permission. The answer goes
 * under "recordAudio" as the string "1" when granted and "0" otherwise.
 */
package com.velvatra.android.h5container.pluginext;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.EventSubscriptions;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.web.RenbeTorContext;
import com.velvatra.android.h5container.web.ResponseData;

/**
 * 权限获取的插件
 */
public class AuthInfoPlugin extends BasePlugin {

    @Override
    public void onPrepare(EventSubscriptions subscriptions) {
        AppMethodBeat.i(5034);
        subscriptions.add("getAuthInfo");
        AppMethodBeat.o(5034);
    }

    @Override
    public void handleEvent(RenbeTorContext context, H5Event event) {
        AppMethodBeat.i(5036);
        String eventAction = event.getAction();
        // Only getAuthInfo is answered; any other action passed here gets no reply.
        if (TextUtils.equals(eventAction, "getAuthInfo")) {
            // Defaults to not granted. The check below reads the activity of the inherited
            // h5Context field and only inspects the permission; it never asks the user for it.
            String recordAudio = "0"; //0:no/1:yes
            //判断权限是否已经授予
            if (ActivityCompat.checkSelfPermission(h5Context.getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                //已经拥有该权限
                recordAudio = "1";
            }
            JSONObject data = new JSONObject();
            data.put("recordAudio", recordAudio);
            context.respondWithData(event, new ResponseData(0, "", data));
        }
        AppMethodBeat.o(5036);
    }

}
