/*
 * Holds the one actionType field parsed from an H5 record request, plus the string codes "1" to
 * "5" that AudioRecordHandler switches on.
 */
package com.velvatra.android.h5container.plugin.audio;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetYppRecordDataModel implements Serializable {


    //开始录音
    public static final String TYPE_RECORD_START = "1";
    //完成录音
    public static final String TYPE_RECORD_FINISH = "2";
    //重新录音
    public static final String TYPE_RECORD_RESTART = "3";
    //暂停或开始录音
    public static final String TYPE_RECORD_TOGGLE_PAUSE = "4";
    //保存并上传录音
    public static final String TYPE_RECORD_UPLOAD = "5";

    @SerializedName("actionType")
    public String actionType;

    /**
     * Parses with Gson using the SerializedName key; AudioRecordHandler parses through JsonUtils
     * instead, which relies on the public field name, here the same as the key.
     */
    public static GetYppRecordDataModel objectFromData(String str) {
        AppMethodBeat.i(4416);
        GetYppRecordDataModel model = new Gson().fromJson(str, GetYppRecordDataModel.class);
        AppMethodBeat.o(4416);
        return model;
    }
}
