/*
 * Declares the profile editing view and presenter. The presenter uploads an avatar from a file
 * path, saves birthday, sex, nickname, province and city, checks a nickname and fetches a serial
 * integer. Results return through the view's three callbacks.
 */
package contract

import com.tg.core.base.BasePresenter
import com.tg.core.base.BaseView
import com.tg.login.network.model.UserInfoModel

interface UserInfoContract {
    interface UserInfoView : BaseView {
        fun onUserInfoSaved(info: UserInfoModel?)
        fun onSerialReceived(serial: Int)
        fun onImageUploaded(url: String?)
    }

    interface UserInfoPresenter : BasePresenter<UserInfoView?> {
        fun requestSerial()
        fun uploadImage(path: String)
        fun saveUserInfo(
            birthday: String?,
            sex: Int?,
            nickName: String?,
            province: String?,
            city: String?
        )

        fun checkNickName(nickName: String)
    }
}
