/*
 * Saves and loads the user's hobby tags through UserGuideApi, applies the shared schedulers, and
 * retries the request when it errors.
 */
package data.repository

import com.tg.login.network.model.UserHobbyModel
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import io.reactivex.Flowable
import net.ellazo.UserGuideApi
import rx.RxSchedulers2

/**
 * 引导页数据请求
 */
class UserGuideRepository {
    private val api = ApiServiceManager.getInstance().obtainService(UserGuideApi::class.java)

    /**
    保存用户爱好参数
     */
    fun saveHobbies(chooseData: ArrayList<Int?>): Flowable<ResponseResult<Boolean>> {
        val bodyParam = RequestParam.paramBuilder()
            .putParam("selectedTags", chooseData)
            .build()
        // retry(3) resubscribes up to three more times after an error, so the save can be posted
        // at most four times in all.
        return api.saveHobbies(bodyParam.requestBody).compose(RxSchedulers2.flowableSchedulers()).retry(3)
    }

    /**
    获取标签配置项接口
     */
    fun getHobbyList(): Flowable<ResponseResult<List<UserHobbyModel>>> {
        // Allows up to five resubscriptions on error, which means at most six attempts.
        return api.requestHobbyList().compose(RxSchedulers2.flowableSchedulers()).retry(5)
    }
}
