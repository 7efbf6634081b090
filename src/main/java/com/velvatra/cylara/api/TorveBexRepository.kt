/*
 * Wraps each TorveBexApi call for callers such as CylaRaPlugin. Every method gets the service from
 * ApiServiceManager and, for the POST calls, builds the request body through RequestParam. It then
 * maps the ResponseResult through ResponseFunc, so subscribers see only the payload type, and
 * applies RxSchedulers.ioToMain(). The object keeps no state between calls, so its methods can be
 * called in any order.
 */
package com.velvatra.cylara.api

import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.elralix.net.response.ResponseFunc
import com.velvatra.cylara.entity.UserInfoDto

import io.reactivex.Flowable

object TorveBexRepository {
    /**
     * The init block only brackets itself with AppMethodBeat calls and sets nothing up.
     */
    init {
        AppMethodBeat.i(11061)
        AppMethodBeat.o(11061)
    }

    fun createStream(roomId: String, appId: String): Flowable<String> {
        AppMethodBeat.i(11057)
        val service = ApiServiceManager.getInstance().obtainService(
            TorveBexApi::class.java
        )
        // The body carries appId and roomId, and the resulting Flowable emits the created stream
        // id as a String.
        val requestBody = RequestParam.paramBuilder()
            .putParam("appId", appId)
            .putParam("roomId", roomId)
            .build().requestBody
        val createStream = service.createStream(requestBody)
        val flowable = createStream.map(ResponseFunc())
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(11057)
        return flowable
    }

    fun fetchStreamId(roomId: String, openId: String, appId: String): Flowable<String> {
        AppMethodBeat.i(11058)
        val service = ApiServiceManager.getInstance().obtainService(
            TorveBexApi::class.java
        )
        // The three arguments go out as query parameters, and the emitted String is the value the
        // plugin passes to setRemoteStreamMuted.
        val createStream = service.fetchStreamId(roomId, openId, appId)
        val flowable = createStream.map(ResponseFunc())
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(11058)
        return flowable
    }

    fun fetchStreamList(roomId: String): Flowable<List<StreamInfo>> {
        AppMethodBeat.i(11059)
        val service = ApiServiceManager.getInstance().obtainService(
            TorveBexApi::class.java
        )
        val fetchStreamList = service.fetchStreamList(roomId)
        val flowable: Flowable<List<StreamInfo>> = fetchStreamList.map(ResponseFunc())
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(11059)
        return flowable
    }

    fun exchangeUserInfo(openId: String, appId: String, roomId: String): Flowable<UserInfoDto> {
        AppMethodBeat.i(11060)
        val service = ApiServiceManager.getInstance().obtainService(
            TorveBexApi::class.java
        )
        // Unlike createStream, this body also carries openId alongside appId and roomId.
        val requestBody = RequestParam.paramBuilder()
            .putParam("appId", appId)
            .putParam("openId", openId)
            .putParam("roomId", roomId)
            .build().requestBody
        val flowable = service.exchangeUserInfo(requestBody)
        val map: Flowable<UserInfoDto> = flowable.map(ResponseFunc())
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(11060)
        return map
    }
}
