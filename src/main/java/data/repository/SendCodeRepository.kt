/*
 * Requests a verification code. sendVerificationCode puts the caller's fields, a fixed
 * captchaValid flag of 1 and the device identifier into one request body. It posts that body
 * through SendCodeApi and returns the SendCodeModel result on the shared schedulers.
 */
package data.repository

import com.tg.login.network.model.SendCodeModel
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import app.util4.DeviceInfo
import io.reactivex.Flowable
import net.ellazo.SendCodeApi
import rx.RxSchedulers2

class SendCodeRepository {
    private val api = ApiServiceManager.getInstance().obtainService(SendCodeApi::class.java)

    /**
     * 请求验证码
     */
    fun sendVerificationCode(
        nationCode: String?,
        mobile: String?,
        sendMode: String?,
        bizType: String?,
        rid: String?
    ): Flowable<ResponseResult<SendCodeModel>> {
        val bodyParam = RequestParam.paramBuilder()
            .putParam("nationCode", nationCode)
            .putParam("mobile", mobile?.trim { it <= ' ' }?.replace(" ", "") ?: "")
            .putParam("sendMode", sendMode)
            .putParam("captchaValid", 1)
            .putParam("rid", rid)
            .putParam("bizType", bizType)
            .putParam("udid",DeviceInfo.getDeviceIdentifier())
            .build()
        return api.sendCode(bodyParam.requestBody).compose(RxSchedulers2.flowableSchedulers())
    }
}
