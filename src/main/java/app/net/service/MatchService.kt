/*
 * Builds the main-configuration request from gender and uid and returns the MatchApi call with the
 * RxSchedulers2 transformer applied. The MatchApi proxy is fetched once, when the service is
 * constructed.
 */
package app.net.service

import app.net.api.MatchApi
import com.mt.network.model.MainConfigModel
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import io.reactivex.Flowable
import rx.RxSchedulers2

class MatchService {
    private val matchApi: MatchApi = ApiServiceManager.getInstance().obtainService(MatchApi::class.java)

    fun getMainConfig(gender: String?, uid: String?): Flowable<ResponseResult<MainConfigModel>>{
        val requestParam = RequestParam.paramBuilder().putParam("gender", gender).putParam("uid", uid).build()
        return matchApi.getMainConfig(requestParam.requestBody).compose(RxSchedulers2.flowableSchedulers())
    }
}
