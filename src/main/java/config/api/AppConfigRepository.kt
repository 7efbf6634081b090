/*
 * Builds the client app-config request through the shared ApiServiceManager and hands the
 * resulting Flowable back to the caller.
 */
package config.api

import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import io.reactivex.Flowable
import kotlin.jvm.JvmStatic

object AppConfigRepository {
    @JvmStatic
    fun fetchAppConfig(): Flowable<ResponseResult<JSONObject>> {
        AppMethodBeat.i(19675)
        val service = ApiServiceManager.getInstance()
                .obtainService(AppConfigService::class.java)
        val compose = service.postAppConfig().compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(19675)
        return compose
    }
}
