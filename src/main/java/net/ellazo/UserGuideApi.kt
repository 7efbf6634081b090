/*
 * Declares the two POST endpoints for hobby tags. One saves the selection sent in the body and
 * returns a Boolean. The other lists the tags and takes no body.
 */
package net.ellazo

import com.tg.login.network.model.UserHobbyModel
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.app.example")
interface UserGuideApi {
    @POST("/mt/user/v1/tag/hobby/save")
    fun saveHobbies(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("/mt/user/v1/tag/hobby/list")
    fun requestHobbyList(): Flowable<ResponseResult<List<UserHobbyModel>>>
}
