/*
 * Wraps the MainApi calls. Each method packs its arguments into a RequestParam and passes the
 * resulting request body to the matching endpoint. It then applies the shared RxSchedulers2
 * flowable transformer before returning the Flowable. The MainApi proxy is obtained from
 * ApiServiceManager once per instance, so all calls on one MainService reuse it.
 */
package app.net.service

import app.net.api.MainApi
import com.mt.network.model.BaseUserInfoModel
import com.tg.baselogin.user.model.GameStatusModel
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import io.reactivex.Flowable
import rx.RxSchedulers2

class MainService {
    private val mainApi: MainApi = ApiServiceManager.getInstance().obtainService(MainApi::class.java)
    fun reportLocation(lng: Float?, lat: Float?, losePosition: Boolean): Flowable<ResponseResult<Boolean>> {
        val build = RequestParam.paramBuilder().putParam("lng", lng)
                .putParam("lat", lat)
                .putParam("losePosition", losePosition)
                .build()
        return mainApi.reportLocation(build.requestBody).compose(RxSchedulers2.flowableSchedulers())
    }

    fun queryGameStatus(uid: String?): Flowable<ResponseResult<GameStatusModel>> {
        val requestParam = RequestParam.paramBuilder().putParam("uid", uid).build()
        return mainApi.queryGameStatus(requestParam.requestBody).compose(RxSchedulers2.flowableSchedulers())
    }

    /**
     * 获取用户画像信息
     */
    fun getUserProfile():Flowable<ResponseResult<BaseUserInfoModel>>{
        // No RequestParam is built here because this endpoint is declared without a body
        // parameter.
        return mainApi.getUserProfile().compose(RxSchedulers2.flowableSchedulers())
    }
}
