/*
 * Serializable report payload: a common part naming the tunnel type, plus an array of entries that
 * each carry a key, a time and JSON details.
 */
package com.mt.application.init;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Report implements Serializable {
    private static final long serialVersionUID = 1;
    public Common common;
    public Data[] data;

    public static class Data implements Serializable {
        public JSONObject details;
        public String key;
        public long time;
    }

    public static class Common implements Serializable {
        public String tunneltype;
    }
}
