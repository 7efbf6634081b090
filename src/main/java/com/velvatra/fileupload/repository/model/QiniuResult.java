package com.velvatra.fileupload.repository.model;

import java.io.Serializable;

/**
 * Parsed upload response. w, h and rotate stay Strings as in the JSON, so they must be converted
 * before use as numbers.
 */
public class QiniuResult implements Serializable {
    private static final long serialVersionUID = 1L;
    /*
    {"key": "<key>", "w": <w>, "h": <h>, "rotate": <rotate>, "persistentId": <persistentId>}
     */
    /**
     * 文件key
     */
    public String key;

    /**
     * 图片宽度
     */
    public String w;

    /**
     * 图片高度
     */
    public String h;

    /**
     * 文件旋转的角度
     */
    public String rotate;

    /**
     * 异步任务的id
     */
    public String persistentId;
}
