package com.elralix.net.exception;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * A failed API call: the server's code and message (with its data and ext), or a local code for a
 * request that got no answer. An IOException, so interceptors may throw it through OkHttp.
 */
public class ApiException extends IOException {
    public static final String NO_RESPONSE = "-4001";
    public static final String UNKNOWN_HOST = "-4005";
    public static final String TIMEOUT = "-4006";
    public static final String CONNECT_FAILED = "-4007";
    public static final String NETWORK_ERROR = "-4008";
    public static final String CANCELED = "-4009";

    private final String code;
    private final Object object;
    public Map<String, String> ext;

    public ApiException(String code, String message) {
        this(code, message, null, null);
    }

    public ApiException(String code, String message, Object object) {
        this(code, message, object, null);
    }

    public ApiException(String code, String message, Object object, Map<String, String> ext) {
        super(message);
        this.code = code;
        this.object = object;
        this.ext = ext;
    }

    /** A failure described only by the server's text. */
    public ApiException(String message) {
        this(NO_RESPONSE, message);
    }

    public String getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    /** Turns a failed request (no answer from the server) into an ApiException. */
    public static ApiException catchRequestError(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        String code;
        if (e instanceof UnknownHostException) {
            code = UNKNOWN_HOST;
        } else if (e instanceof SocketTimeoutException) {
            code = TIMEOUT;
        } else if (e instanceof ConnectException) {
            code = CONNECT_FAILED;
        } else if (e instanceof IOException && "Canceled".equals(e.getMessage())) {
            code = CANCELED;
        } else {
            code = NETWORK_ERROR;
        }
        ApiException exception = new ApiException(code, String.valueOf(e.getMessage()));
        exception.initCause(e);
        return exception;
    }
}
