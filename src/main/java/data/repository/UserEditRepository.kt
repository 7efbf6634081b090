/*
 * Wraps the profile calls of UserEditApi and the avatar upload of UploadManager2, and returns each
 * as a Flowable with the shared scheduler transformer. updateUserInfo and updateNickname build
 * request bodies from their arguments. getSerialNo and getProfileFilled post with no body and
 * return an Int result.
 */
package data.repository

import com.tg.login.network.model.UserInfoModel
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.velvatra.fileupload.UploadManager2
import com.velvatra.fileupload.repository.model.UploadResult
import io.reactivex.Flowable
import net.ellazo.UserEditApi
import rx.RxSchedulers2

class UserEditRepository {

    private val api = ApiServiceManager.getInstance().obtainService(UserEditApi::class.java)

    fun updateUserInfo(
            birthday: String?,
            gender: Int?,
            avatar:String?,
            nickname: String?,
            signature: String?
    ): Flowable<ResponseResult<UserInfoModel>> {
        val bodyParam = RequestParam.paramBuilder()
            .putParam("birthday", birthday)
            .putParam("gender", gender.toString())
            .putParam("avatar",avatar)
            .putParam("nickname",nickname)
            .putParam("signature",signature)
            .build()
        return api.completeProfile(bodyParam.requestBody)
            .compose(RxSchedulers2.flowableSchedulers())
    }
    fun uploadAvatar(imageFile: String): Flowable<UploadResult> {
        // Uploads the file at this local path under the key "bxUser". The result comes from
        // UploadManager2, not from UserEditApi, so it has the UploadResult type instead of a
        // ResponseResult.
        return UploadManager2.uploadFile("bxUser", imageFile)//上传位置key
            .compose(RxSchedulers2.flowableSchedulers())
    }
    /**
     * Posts with no request body.
     */
    fun getSerialNo(): Flowable<ResponseResult<Int>>{
        return api.requestSerialNo().compose(RxSchedulers2.flowableSchedulers())
    }
    fun getProfileFilled():Flowable<ResponseResult<Int>>{
        return api.checkProfileFilled().compose(RxSchedulers2.flowableSchedulers())
    }

    fun updateNickname(nickname: String?):Flowable<ResponseResult<Boolean>>{
        val bodyParam = RequestParam.paramBuilder()
                .putParam("nickname", nickname)
                .build()
        return api.updateNickname(bodyParam.requestBody).compose(RxSchedulers2.flowableSchedulers())
    }

}
