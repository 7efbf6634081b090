/*
 * Checks a verification code, logs in with it and runs a countdown. checkVerificationCode and
 * loginByCode post request bodies through VerificationCodeApi. startCountdown is a local timer
 * that makes no network call. All three return Flowables on the shared schedulers.
 */
package data.repository

import com.tg.baselogin.user.model.LoginResponseModel
import com.tg.login.network.model.CheckCodeModel
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import app.util4.DeviceInfo
import io.reactivex.Flowable
import net.ellazo.VerificationCodeApi
import rx.RxSchedulers2
import java.util.concurrent.TimeUnit

class VerificationRepository {
    private val api = ApiServiceManager.getInstance().obtainService(VerificationCodeApi::class.java)

    fun checkVerificationCode(nationCode: String?, mobile:String?, mobileEnc:String?, verifyCode:String?, bizType:String?): Flowable<ResponseResult<CheckCodeModel>> {
        val bodyParam = RequestParam.paramBuilder()
                .putParam("nationCode", nationCode)
                .putParam("mobile", mobile?.trim { it <= ' ' }?.replace(" ", "") ?: "")
                .putParam("mobileEnc", mobileEnc)
                .putParam("verifyCode", verifyCode)
                .putParam("bizType", bizType)
                .build()
        return api.checkCode(bodyParam.requestBody).compose(RxSchedulers2.flowableSchedulers())
    }

    fun loginByCode(nationCode: String?, mobile: String?, authToken: String?): Flowable<ResponseResult<LoginResponseModel>> {
        val bodyParam = RequestParam.paramBuilder()
                .putParam("nationCode", nationCode)
                .putParam("mobile", mobile)
                .putParam("udid",DeviceInfo.getDeviceIdentifier())
                .putParam("authToken", authToken)
                .build()
        return api.loginByCode(bodyParam.requestBody).compose(RxSchedulers2.flowableSchedulers())
    }
    fun startCountdown(totalSeconds: Long): Flowable<Long> {
        // Emits 1 through totalSeconds, one value per second after a one-second delay. map turns
        // each value into the seconds left, so totalSeconds 60 yields 59, 58, … 0 and then
        // completes. A value of 0 emits nothing, and a negative value throws
        // IllegalArgumentException.
        return Flowable.intervalRange(1, totalSeconds, 1, 1, TimeUnit.SECONDS)
                .map { aLong -> totalSeconds - aLong }
                .compose(RxSchedulers2.flowableSchedulers())
    }
}
