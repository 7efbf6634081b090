/*
 * Wraps the two upload backend calls as RxJava Flowables. getUploadPreData turns an optional
 * request bean and a file type into a token request whose UploadPreModel reply carries the region
 * and temporary keys that CosServiceFactory uses. reportUploadMonitor converts finished upload
 * results into monitor records with elapsed times and posts them. Both subscribe on the IO
 * scheduler, but only the report call switches delivery to the main thread.
 */
package upload.remote;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.fileupload.repository.model.MediaUploadMonitor;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadRecordModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.MediaMonitorRequest;
import com.velvatra.fileupload.repository.model.request.UploadPreDataRequest;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import app.util4.CollectionUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UploadRepository {


    public static Flowable<ResponseResult<UploadPreModel>> getUploadPreData(UploadRequestBean uploadRequest, int fileType) {
        AppMethodBeat.i(3354);
        // A null bean sends only the empty first argument and the file type, with all other fields
        // at constructor defaults.
        UploadPreDataRequest uploadPreDataRequest = new UploadPreDataRequest("",fileType);
        if (uploadRequest != null) {
            // Business type is copied even when empty, whereas scene, seekStart and duration
            // replace the defaults only when non-empty.
            uploadPreDataRequest.businessType = uploadRequest.businessType;
            if (!TextUtils.isEmpty(uploadRequest.scene)) {
                uploadPreDataRequest.scene = uploadRequest.scene;
            }
            if (!TextUtils.isEmpty(uploadRequest.seekStart)) {
                uploadPreDataRequest.seekStart = uploadRequest.seekStart;
            }
            if (!TextUtils.isEmpty(uploadRequest.duration)) {
                uploadPreDataRequest.duration = uploadRequest.duration;
            }
        }
        // Nothing is sent until subscription; subscribeOn moves the network call off the caller's
        // thread, and the observing thread is left to the caller.
        Flowable<ResponseResult<UploadPreModel>> c = ApiServiceManager.getInstance().obtainService(UploadService.class)
                .getUploadToken(uploadPreDataRequest).subscribeOn(Schedulers.io());
        AppMethodBeat.o(3354);
        return c;
    }

    public static Flowable<ResponseResult<Boolean>> reportUploadMonitor(List<UploadResult> uploadResultList) {
        AppMethodBeat.i(3356);
        List<MediaUploadMonitor> uploadMonitors = new ArrayList<>();
        // An empty list skips the loop, yet a request with an empty monitor list is still built
        // and returned.
        if (!CollectionUtils.isCollectionEmpty(uploadResultList)) {
            // Sampled once so every record shares one end time; period = now - uploadDate, e.g.
            // uploadDate 10000 and now 12500 give 2500, which is a duration only when uploadDate
            // was taken from the same elapsedRealtime clock.
            long now = SystemClock.elapsedRealtime();
            for (UploadResult result : uploadResultList) {
                MediaUploadMonitor monitor =  new MediaUploadMonitor();
                monitor.supplier = result.supplier;
                monitor.uploadResult = result.isSuccess;
                monitor.uploadDate = result.uploadDate;
                monitor.fileType =  result.fileType;
                monitor.period = now - monitor.uploadDate;
                monitor.businessType = result.businessType;
                UploadRecordModel model = result.getUploadRecordModel();
                // Result info is copied only when the record model exists and holds non-empty
                // text.
                if (model != null && !TextUtils.isEmpty(model.uploadResultInfo)) {
                    monitor.uploadResultInfo =  model.uploadResultInfo;
                }
                uploadMonitors.add(monitor);
            }
        }
        Flowable<ResponseResult<Boolean>> c = ApiServiceManager.getInstance().obtainService(UploadService.class)
                .reportMonitor(new MediaMonitorRequest(uploadMonitors)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(3356);
        return c;
    }
}
