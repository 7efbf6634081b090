/*
 * Settings fetched before one upload: an auth token, a prefix, the region, bucket and host to
 * write to, a temporary secret id and key, begin and expiry times, the file type, and the chosen
 * supplier. isQiniu and isTencent tell which of the two channels the supplier names.
 */
package com.velvatra.fileupload.repository.model;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;

import javax.annotation.Nullable;

public class UploadPreModel implements Serializable {
    public static final String CHANNEL_TENCENT = "tencent";
    public static final String CHANNEL_QINIU = "qiniu";
    /**
     * 鉴权token
     */
    @Nullable
    public String unifyToken;

    @Nullable
    public String prefix;

    @Nullable
    public String region;

    @Nullable
    public String bucket;

    @Nullable
    public String host;

    @Nullable
    public String tmpSecretId;

    @Nullable
    public String tmpSecretKey;


    @Nullable
    public String businessType;
    public long beginTime;
    public long expiredTime;
    /**
     * 上传文件类型
     */
    public int fileType;

    /**
     * 渠道：1. 七牛  2. 腾讯云
     */
    @Nullable
    public String supplier;

    /**
     * The supplier is matched as the strings in CHANNEL_QINIU and CHANNEL_TENCENT, not as numbers;
     * TextUtils.equals accepts null, so a null supplier makes both checks return false instead of
     * throwing.
     */
    public boolean isQiniu() {
        AppMethodBeat.i(3341);
        boolean equals = TextUtils.equals(supplier, CHANNEL_QINIU);
        AppMethodBeat.o(3341);
        return equals;
    }

    public boolean isTencent() {
        AppMethodBeat.i(3343);
        boolean equals = TextUtils.equals(supplier, CHANNEL_TENCENT);
        AppMethodBeat.o(3343);
        return equals;
    }

}
