/*
 * Declares the HTTP endpoint that posts a read receipt; the caller supplies the whole request body
 * and receives a wrapped Boolean result.
 */
package chat;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.app.example")
public interface ReadReceiptApi {

    @POST("msg/message/read/receipt")
    Flowable<ResponseResult<Boolean>> postReadReceipt(@Body RequestBody requestBody);

}
