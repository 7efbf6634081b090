package com.velvatra.android.doricdownload.repository;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;

import io.reactivex.j_2;

import java.util.List;

public interface ComponentRepository {

    /**
     * Each method builds its own request; ResponseFunc unwraps the ResponseResult wrapper, and
     * ioToMain runs the call on the IO scheduler with results on the main thread.
     */
    static j_2<ComponentDTO> fetchComponent(ComponentRequest request) {
        return ApiServiceManager.getInstance().obtainService(ComponentApi.class)
                .load(request)
                .v(new ResponseFunc<>())
                .a(RxSchedulers.ioToMain());
    }


    static j_2<Void> reportStatus(ReportRequest request) {
        return ApiServiceManager.getInstance().obtainService(ComponentApi.class)
                .postReport(request)
                .v(new ResponseFunc<>())
                .a(RxSchedulers.ioToMain());
    }

    static j_2<List<ComponentDTO>> fetchComponents(BatchComponentRequest request) {
        return ApiServiceManager.getInstance().obtainService(ComponentApi.class)
                .loadBatch(request)
                .v(new ResponseFunc<>())
                .a(RxSchedulers.ioToMain());
    }
}
