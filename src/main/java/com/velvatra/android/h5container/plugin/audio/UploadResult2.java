/*
 * Carries the outcome of one file upload. The constructors mark it TYPE_PATH, holding a local
 * path, key and duration, or TYPE_RESPONSE, holding path, key, the uploader's ResponseInfo and
 * extra JSON. The is*Path methods classify the key by its folder prefix. No constructor sets url.
 */
package com.velvatra.android.h5container.plugin.audio;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public class UploadResult2 {

    public static final int TYPE_PATH = 0;
    public static final int TYPE_RESPONSE = 1;

    public int type;
    public String localPath;
    public String key;
    public String url;
    public ResponseInfo responseInfo;
    public JSONObject extraData;
    /**
     * Set only by the TYPE_PATH constructor; otherwise it stays 0.
     */
    public double duration;

    /**
     * Leaves type at 0, which equals TYPE_PATH, and every reference field null.
     */
    public UploadResult2() {
    }

    public UploadResult2(String path, String key, double duration) {
        this.type = TYPE_PATH;
        this.localPath = path;
        this.key = key;
        this.duration = duration;
    }

    public UploadResult2(String path, String key, ResponseInfo responseInfo, JSONObject extraData) {
        this.type = TYPE_RESPONSE;
        this.localPath = path;
        this.key = key;
        this.responseInfo = responseInfo;
        this.extraData = extraData;
    }

    /**
     * A null or empty key gives false. Matching is a case-sensitive prefix test: "upload/a.m4a" is
     * true, while "audio/a.m4a" and "Upload/a" are false.
     */
    public boolean isUploadPath() {
        AppMethodBeat.i(4676);
        if (TextUtils.isEmpty(key)) {
            AppMethodBeat.o(4676);
            return false;
        }
        boolean startsWith = key.startsWith("upload/");
        AppMethodBeat.o(4676);
        return startsWith;
    }

    public boolean isAudioPath() {
        AppMethodBeat.i(4678);
        if (TextUtils.isEmpty(key)) {
            AppMethodBeat.o(4678);
            return false;
        }
        boolean startsWith = key.startsWith("audio/");
        AppMethodBeat.o(4678);
        return startsWith;
    }

    public boolean isVideoPath() {
        AppMethodBeat.i(4679);
        if (TextUtils.isEmpty(key)) {
            AppMethodBeat.o(4679);
            return false;
        }
        boolean startsWith = key.startsWith("video/");
        AppMethodBeat.o(4679);
        return startsWith;
    }

}
