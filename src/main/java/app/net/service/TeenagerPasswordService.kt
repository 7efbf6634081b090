/*
 * Sends the anti-addiction lock setting through TeenagerPasswordApi, using a proxy obtained once
 * per instance.
 */
package app.net.service

import app.net.api.TeenagerPasswordApi
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import io.reactivex.Flowable
import rx.RxSchedulers2

class TeenagerPasswordService {
    private val teenagerPasswordApi: TeenagerPasswordApi = ApiServiceManager.getInstance().obtainService(TeenagerPasswordApi::class.java)
    /**
     * The password goes under the key lockPassword, not password, together with lockStatus. The
     * Flowable is returned with the RxSchedulers2 transformer applied.
     */
    fun setTeenagerPassword(password: String?, lockStatus: Int): Flowable<ResponseResult<Boolean?>> {
        val requestParam = RequestParam.paramBuilder()
            .putParam("lockPassword", password)
            .putParam("lockStatus", lockStatus)
            .build()
        return teenagerPasswordApi.setPreventAddicted(requestParam.requestBody).compose(RxSchedulers2.flowableSchedulers())
    }
}
