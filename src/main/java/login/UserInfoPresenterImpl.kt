/*
 * Drives the profile editing screen against UserEditRepository: it fetches a serial number,
 * uploads an avatar, saves profile fields and submits a nickname. attach must precede start,
 * because start copies the view's Context into a field that the loading-dialog transformer uses
 * later. Each request is skipped when no view is attached. Otherwise its subscription is handed to
 * the view through addDisposable.
 */
package login

import android.content.Context
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.login.network.model.UserInfoModel
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.fileupload.UploadCallback
import com.velvatra.fileupload.repository.model.UploadResult
import app.dialog.DialogLoadingTransformer
import app.toast.ToastUtils
import contract.UserInfoContract
import data.repository.UserEditRepository

class UserInfoPresenterImpl(private val model: UserEditRepository) :
    UserInfoContract.UserInfoPresenter {
    /**
     * Null until start() runs with a view attached. saveUserInfo and checkNickName pass it as is
     * to DialogLoadingTransformer.
     */
    private var context: Context? = null
    private var view: UserInfoContract.UserInfoView? = null
    override fun attach(view: UserInfoContract.UserInfoView?) {
        this.view = view
    }

    override fun stop() {
        view = null
    }

    override fun start() {
        AppMethodBeat.i(10718)
        context = view?.getContext()
        AppMethodBeat.o(10718)
    }

    /**
     * Here the serial comes from getSerialNo, subscribed with a ResultSubscriber built without
     * arguments.
     */
    override fun requestSerial() {
        AppMethodBeat.i(10719)
        view?.let {
            val disposable = model.getSerialNo().subscribeWith(object : ResultSubscriber<Int>() {
                override fun onSuccess(integer: Int) {
                    AppMethodBeat.i(10595)
                    super.onSuccess(integer)
                    view?.onSerialReceived(integer)
                    AppMethodBeat.o(10595)
                }
            })
            it.addDisposable(disposable)
        }
        AppMethodBeat.o(10719)
    }

    /**
     * Upload errors and upload failures only show a toast. The view hears only of success, and
     * only when the UploadResult is non-null.
     */
    override fun uploadImage(path: String) {
        AppMethodBeat.i(10720)
        view?.let {
            val disposable = model.uploadAvatar(path)
                .subscribeWith(object : UploadCallback() {
                    override fun onError(t: Throwable?) {
                        AppMethodBeat.i(10711)
                        ToastUtils.showChatRoomToast("上传失败")
                        AppMethodBeat.o(10711)
                    }

                    override fun onUploadSuccess(result: UploadResult?) {
                        AppMethodBeat.i(10709)
                        result?.let {
                            view?.onImageUploaded(result.url)
                        }
                        AppMethodBeat.o(10709)
                    }

                    override fun onUploadFailure(result: UploadResult?) {
                        AppMethodBeat.i(10713)
                        ToastUtils.showChatRoomToast("上传失败")
                        AppMethodBeat.o(10713)
                    }
                })
            it.addDisposable(disposable)
        }
        AppMethodBeat.o(10720)
    }

    override fun saveUserInfo(
        birthday: String?,
        sex: Int?,
        nickName: String?,
        province: String?,
        city: String?
    ) {
        AppMethodBeat.i(10722)
        view?.let {
            // The request is wrapped in DialogLoadingTransformer with an empty message before
            // subscribing. Only success is relayed, through onUserInfoSaved.
            val disposable = model.updateUserInfo(birthday, sex, nickName, province, city)
                .compose(DialogLoadingTransformer(context, ""))
                .subscribeWith(object : ResultSubscriber<UserInfoModel>(true) {
                    // The parameter shadows the repository field model within this callback.
                    override fun onSuccess(model: UserInfoModel) {
                        AppMethodBeat.i(10644)
                        super.onSuccess(model)
                        view?.onUserInfoSaved(model)
                        AppMethodBeat.o(10644)
                    }
                })
            it.addDisposable(disposable)
        }
        AppMethodBeat.o(10722)
    }

    /**
     * The name goes to updateNickname, and NickNameSubscriber alone handles the Boolean reply, so
     * no view callback follows.
     */
    override fun checkNickName(nickName: String) {
        AppMethodBeat.i(10724)
        view?.let {
            val disposable = model.updateNickname(nickName)
                .compose(DialogLoadingTransformer(context, ""))
                .subscribeWith(NickNameSubscriber(true))
            it.addDisposable(disposable)
        }
        AppMethodBeat.o(10724)
    }
}
