/*
 * Builds the domain whitelist request as a Flowable. It obtains the WhiteListApi service, maps
 * each ResponseResult through ResponseFunc to the bare list, and applies RxSchedulers.ioToMain().
 */
package com.velvatra.android.h5container.util

import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.response.ResponseFunc
import com.velvatra.android.h5container.entity.WhiteDomain
import io.reactivex.Flowable
import java.util.ArrayList

/**
 * Desc: 请求白名单请求client
 */
object RequestClient {

    fun fetchWhiteList(): Flowable<ArrayList<WhiteDomain>> {
        AppMethodBeat.i(11203);
        val flowable = ApiServiceManager.getInstance().obtainService(WhiteListApi::class.java)
            .whiteList
            .map(ResponseFunc())
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(11203);
        return flowable
    }
}
