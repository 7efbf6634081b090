/*
 * Retrofit service for the component backend. Two POST calls fetch component metadata, one at a
 * time or in a batch, and a third posts a status report. Each call sends its request object as the
 * body and wraps the reply in ResponseResult.
 */
package com.velvatra.android.doricdownload.repository;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.component.example")
public interface ComponentApi {

    @POST("/parthenon/component/loadBatch")
    Flowable<ResponseResult<List<ComponentDTO>>> loadBatch(@Body BatchComponentRequest request);

    @POST("/parthenon/component/load")
    Flowable<ResponseResult<ComponentDTO>> load(@Body ComponentRequest request);

    @POST("/parthenon/monitor/status/report")
    Flowable<ResponseResult<Void>> postReport(@Body ReportRequest request);
}
