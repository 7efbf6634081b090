/*
 * Retrofit interface for the upload backend, whose host comes from the @Host annotation and whose
 * implementation ApiServiceManager supplies. getUploadToken posts a token request for upload
 * credentials; reportMonitor posts monitor records and returns a boolean result.
 */
package upload.remote;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.request.MediaMonitorRequest;
import com.velvatra.fileupload.repository.model.request.UploadPreDataRequest;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.upload-service.example")
public interface UploadService {

    @POST("content/v2/unify/getToken")
    Flowable<ResponseResult<UploadPreModel>> getUploadToken(@Body UploadPreDataRequest request);

    @POST("uploadMonitor/media/upload/monitor")
    Flowable<ResponseResult<Boolean>> reportMonitor(@Body MediaMonitorRequest mediaMonitorRequest);

}
