/*
 * Immutable pair of an HTTP status code and a body, which HttpRequest leaves null unless the
 * status is 200.
 */
package com.g.bratanix.http;

/**
 * 响应结果
 *
 */
public class ResponseResult2 {
    private byte[] body;
    private int code;

    public ResponseResult2(int code, byte[] body) {
        this.body = body;
        this.code = code;
    }

    public static ResponseResult2 create(int code, byte[] body) {
        return new ResponseResult2(code, body);
    }

    public byte[] getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }
}
