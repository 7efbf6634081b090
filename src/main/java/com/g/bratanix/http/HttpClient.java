/*
 * Process-wide singleton facade over HttpRequest: each call builds a fresh GET or POST request,
 * sets the content type and any headers, then executes it and returns the status code with the
 * body. Failures surface as the unchecked HttpRequest.HttpException.
 */
package com.g.bratanix.http;

import java.util.Map;

/**
 * http请求客户端，POST,GET
 * 用户对http请求与消息头等封装
 */
public class HttpClient {
    private static HttpClient instance;

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }

        return instance;
    }

    public ResponseResult2 get(String url) {
        return HttpRequest.get(url).execute();
    }


    public ResponseResult2 post(String url, byte[] body, String contentType) {
        HttpRequest request = HttpRequest.post(url);
        request.setContentType(contentType);
        // No wrapper is passed, so the body is sent and the response read as raw bytes.
        return request.execute(body, null);
    }


    public ResponseResult2 post(String url, byte[] body, Map<String, String> headers, StreamWrapper wrapper, String contentType) {
        HttpRequest request = HttpRequest.post(url);
        request.setHeaders(headers);
        request.setContentType(contentType);
        return request.execute(body, wrapper);
    }
}
