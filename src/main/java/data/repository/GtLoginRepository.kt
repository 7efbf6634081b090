/*
 * Builds a request body from a token and a gyuid, posts it through the GtLoginApi service and
 * returns the login response as a Flowable with the shared scheduler transformer applied.
 */
package data.repository

import com.tg.baselogin.user.model.LoginResponseModel
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import io.reactivex.Flowable
import net.ellazo.GtLoginApi
import rx.RxSchedulers2

class GtLoginRepository {
    private val api = ApiServiceManager.getInstance().obtainService(GtLoginApi::class.java)

    fun gtSimLogin(
        token: String?,
        gyuid: String?
    ): Flowable<ResponseResult<LoginResponseModel>> {
        // Null token or gyuid values are passed to putParam unchanged.
        val bodyParam = RequestParam.paramBuilder()
            .putParam("token", token)
            .putParam("gyuid", gyuid)
            .build()
        return api.gtLogin(bodyParam.requestBody).compose(RxSchedulers2.flowableSchedulers())
    }
}
