/*
 * Exposes the splash network checks and a countdown ticker as Flowables with the RxSchedulers2
 * transformer applied; startCountdown makes no network call.
 */
package app.net.service

import app.net.api.SplashApi
import com.tg.baselogin.user.model.UpdateModel
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import rx.RxSchedulers2
import java.util.concurrent.TimeUnit

class SplashService {
    private val splashApi: SplashApi = ApiServiceManager.getInstance().obtainService(SplashApi::class.java)

    /**
     * 是否填写了用户资料
     */
    fun isProfileFilled(): Flowable<ResponseResult<Int?>> {
        return splashApi.isProfileFilled().compose(RxSchedulers2.flowableSchedulers())
    }

    /**
     * 新版本检测
     */
    fun checkAppVersion(): Flowable<ResponseResult<UpdateModel?>> {
        return splashApi.checkAppVersion().compose(RxSchedulers2.flowableSchedulers())
    }

    /**
     * 开启倒计时
     */
    fun startCountdown(count: Long):Flowable<Long>{
        // Emits the values 1 up to count, the first after one second and then one each second. For
        // example, count 3 gives 1, 2 and 3 over three seconds and then completes, while count 0
        // emits no values.
        return Flowable.intervalRange(1, count, 1, 1, TimeUnit.SECONDS)
                .compose(RxSchedulers2.flowableSchedulers())
    }
}
