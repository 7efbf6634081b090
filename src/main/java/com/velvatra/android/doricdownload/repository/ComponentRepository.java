/*
 * Static entry points to ComponentApi. Each method obtains the service from ApiServiceManager,
 * passes every ResponseResult through ResponseFunc so subscribers get only the payload type, and
 * applies the ioToMain transformer from RxSchedulers. fetchComponent and fetchComponents match the
 * single and batch endpoints, and reportStatus posts a ReportRequest and yields Void.
 */
package com.velvatra.android.doricdownload.repository;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;

import io.reactivex.Flowable;

import java.util.List;

public interface ComponentRepository {

    static Flowable<ComponentDTO> fetchComponent(ComponentRequest request) {
        return ApiServiceManager.getInstance().obtainService(ComponentApi.class)
                .load(request)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
    }


    static Flowable<Void> reportStatus(ReportRequest request) {
        return ApiServiceManager.getInstance().obtainService(ComponentApi.class)
                .postReport(request)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
    }

    static Flowable<List<ComponentDTO>> fetchComponents(BatchComponentRequest request) {
        return ApiServiceManager.getInstance().obtainService(ComponentApi.class)
                .loadBatch(request)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
    }
}
