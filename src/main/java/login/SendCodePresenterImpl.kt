/*
 * Sends a verification code through SendCodeRepository and turns each overridden outcome into a
 * SendCodeResult for the view. The callbacks capture the request arguments and copy them into the
 * result, so the view gets back the token, scene type, country code and mobile it asked with.
 * Subscriptions go to the view through addDisposable. Once stop() clears the view, results are
 * dropped.
 */
package login

import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.login.network.model.SendCodeModel
import com.tg.login.network.model.SendCodeResult
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import contract.SendCodeContract
import data.repository.SendCodeRepository

/**
 * Holds no state other than the attached view.
 */
class SendCodePresenterImpl(private val model: SendCodeRepository) : SendCodeContract.SendCodePresenter {
    private var view: SendCodeContract.SendCodeView? = null

    override fun sendVerificationCode(
        countryCode: String?,
        mobile: String?,
        sceneType: String?,
        token: String?,
        captcha: String?
    ) {
        AppMethodBeat.i(10371)
        // With no view attached, nothing is sent.
        view?.let {
            val disposable = model.sendVerificationCode(countryCode, mobile, sceneType, token, captcha)
                .subscribeWith(object : ResultSubscriber<SendCodeModel>(true) {
                    override fun onSuccess(sendCodeModel: SendCodeModel) {
                        AppMethodBeat.i(10362)
                        super.onSuccess(sendCodeModel)
                        if (sendCodeModel != null) {
                            // The success result carries flag true and no response. It also holds
                            // the exist flag plus mobileHide, mobileEnc and mobileSign copied from
                            // the returned model.
                            val sendCodeResult = SendCodeResult(
                                true,
                                null,
                                token,
                                sceneType,
                                sendCodeModel.exist,
                                countryCode,
                                mobile,
                                sendCodeModel.mobileHide,
                                sendCodeModel.mobileEnc,
                                sendCodeModel.mobileSign
                            )
                            view?.showSendCodeResult(sendCodeResult)
                        }
                        AppMethodBeat.o(10362)
                    }

                    override fun onFailure(responseResult: ResponseResult<SendCodeModel>?) {
                        AppMethodBeat.i(10364)
                        super.onFailure(responseResult)
                        // responseResult must be non-null here, because !! throws otherwise. Its
                        // data may still be null, in which case the result's three mobile fields
                        // are null.
                        val sendCodeModel = responseResult!!.data as SendCodeModel?
                        val result = SendCodeResult(
                            false,
                            responseResult,
                            token,
                            sceneType,
                            null,
                            countryCode,
                            mobile,
                            sendCodeModel?.mobileHide,
                            sendCodeModel?.mobileEnc,
                            sendCodeModel?.mobileSign
                        )
                        view?.showSendCodeResult(result)
                        AppMethodBeat.o(10364)
                    }

                    override fun onError(e: Throwable) {
                        AppMethodBeat.i(10365)
                        super.onError(e)
                        // On a thrown error the result carries no response and uses empty strings
                        // for the three mobile fields, unlike the nulls the failure path can
                        // produce.
                        val sendCodeResult = SendCodeResult(
                            false,
                            null,
                            token,
                            sceneType,
                            null,
                            countryCode,
                            mobile,
                            "",
                            "",
                            ""
                        )
                        view?.showSendCodeResult(sendCodeResult)
                        AppMethodBeat.o(10365)
                    }
                })
            it.addDisposable(disposable)
        }
        AppMethodBeat.o(10371)
    }

    override fun attach(view: SendCodeContract.SendCodeView?) {
        this.view = view
    }

    override fun stop() {
        view = null
    }

    override fun start() {
    }
}
