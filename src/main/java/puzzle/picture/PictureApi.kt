/*
 * Declares the Retrofit endpoints for uploaded puzzle pictures. Two GET calls return a picture
 * list filtered by audit status and the uploaded count. A third GET returns a notification, and
 * two POSTs with JSON bodies submit or delete a picture. Each call returns a Flowable whose
 * payload is wrapped in ResponseResult.
 */
package puzzle.picture

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.game.puzzle.model.DeletePictureWebReq
import com.velvatra.game.puzzle.model.PictureNotification
import com.velvatra.game.puzzle.model.PictureUploadCountVO
import com.velvatra.game.puzzle.model.PuzzlePicInfo
import com.velvatra.game.puzzle.model.SubmitPictureWebReq
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The delete call declares its Int result inside a second ResponseResult, so callers have to
 * unwrap two levels.
 */
@Host("https://api.puzzle.example")
interface PictureApi {
    // 查询已上传的图片列表
    @GET("game/puzzle/img/uploadDetail")
    fun fetchUploadDetail(
        @Query("auditStatus") auditStatus: Int
    ): Flowable<ResponseResult<ArrayList<PuzzlePicInfo>>>

    // 删除图片
    @POST("game/puzzle/img/delete")
    fun deletePicture(
        @Body deleteReq: DeletePictureWebReq
    ): Flowable<ResponseResult<ResponseResult<Int>>>

    // 获取图片通知
    @GET("game/puzzle/img/notification")
    fun fetchNotification(): Flowable<ResponseResult<PictureNotification>>

    // 获取图片上传数量
    @GET("game/puzzle/img/uploadCount")
    fun fetchUploadCount(): Flowable<ResponseResult<PictureUploadCountVO>>

    // 提交图片
    @POST("game/puzzle/img/submit")
    fun submitPicture(
        @Body submitPictureReq: SubmitPictureWebReq
    ): Flowable<ResponseResult<PuzzlePicInfo>>
}
