/*
 * Unwraps a ResponseResult envelope inside an RxJava map step. A non-success code or a null
 * payload becomes a thrown ApiException, which RxJava delivers as onError; otherwise the payload
 * is returned.
 */
package com.elralix.net.response;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.exception.ApiException;

import io.reactivex.functions.Function;

public class ResponseFunc<T> implements Function<ResponseResult<T>, T> {
    @Override
    public T apply(ResponseResult<T> responseResult) throws Exception {
        AppMethodBeat.i(19502);
        if (!ResponseResult.isSuccess(responseResult.getCode())) {
            ApiException exception = new ApiException(responseResult.getCode(), responseResult.getMsg(), responseResult.getData(),responseResult.getExt());
            AppMethodBeat.o(19502);
            throw exception;
        }else if (responseResult.getData() == null) {
            // A success code with null data still fails, because RxJava 2 map functions may not
            // return null. This exception carries only the code and message.
            ApiException exception =  new ApiException(responseResult.getCode(),responseResult.getMsg());
            AppMethodBeat.o(19502);
            throw exception;
        }else {
            T t = responseResult.getData();
            AppMethodBeat.o(19502);
            return t;
        }
    }
}
