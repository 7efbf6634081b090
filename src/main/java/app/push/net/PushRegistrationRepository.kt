/*
 * Gives callers one entry point for device registration: it obtains the endpoint from
 * ApiServiceManager, makes the call with the given request, and returns the Flowable already
 * composed with the IO-to-main schedulers, so callers only subscribe.
 */
package app.push.net

import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.velvatra.pushservice.repository.model.JPushRegistrationRequest
import io.reactivex.Flowable

object PushRegistrationRepository {

    fun registerDevice(registrationRequest: JPushRegistrationRequest): Flowable<ResponseResult<Boolean?>> {
        AppMethodBeat.i(23775)
        val registerDevice = ApiServiceManager
                .getInstance()
                .obtainService(PushRegistrationApi::class.java)
                .registerDevice(registrationRequest)
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(23775)
        return registerDevice
    }

}
