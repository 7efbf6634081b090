/*
 * Wraps the outcome of one call for a view. A success carries only the model and a failure only
 * the server's response, and the code, message and ext getters read through to that response.
 */
package data;

import com.elralix.net.bean.ResponseResult;

import java.util.Map;

/** What a presenter hands its view: the model of a successful call, or the failing response. */
public class ApiResult<T> {
    private final T data;
    private final ResponseResult<?> responseResult;

    public ApiResult(T data) {
        this.data = data;
        this.responseResult = null;
    }

    public ApiResult(ResponseResult<?> responseResult) {
        this.data = null;
        this.responseResult = responseResult;
    }

    public boolean isSuccess() {
        return responseResult == null;
    }

    public T getData() {
        return data;
    }

    public ResponseResult<?> getResponseResult() {
        return responseResult;
    }

    public String getCode() {
        // A success reports the fixed code "8000", and its message and ext are null.
        return responseResult == null ? "8000" : responseResult.getCode();
    }

    public String getMessage() {
        return responseResult == null ? null : responseResult.getMsg();
    }

    public Map<String, String> getExt() {
        return responseResult == null ? null : responseResult.getExt();
    }
}
