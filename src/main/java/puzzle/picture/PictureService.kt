/*
 * Exposes the PictureApi calls as Flowables with thread scheduling already applied. The service is
 * fetched from ApiServiceManager on every call rather than cached here. Notification, upload count
 * and upload detail both subscribe and deliver on the io scheduler. Submit and delete use
 * RxSchedulers.ioToMain instead. No request is made until the returned Flowable is subscribed.
 */
package puzzle.picture

import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.velvatra.game.puzzle.model.DeletePictureWebReq
import com.velvatra.game.puzzle.model.PictureNotification
import com.velvatra.game.puzzle.model.PictureUploadCountVO
import com.velvatra.game.puzzle.model.PuzzlePicInfo
import com.velvatra.game.puzzle.model.SubmitPictureWebReq
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

class PictureService {
    companion object {
        init {
            AppMethodBeat.i(17372)
            AppMethodBeat.o(17372)
        }

        // 获取图片通知
        fun fetchNotification(): Flowable<ResponseResult<PictureNotification>> {
            AppMethodBeat.i(17367)
            // Because observeOn also uses io, results arrive on a background thread, and
            // subscribers must switch threads before touching views.
            val flowable =
                ApiServiceManager.getInstance().obtainService(PictureApi::class.java)
                    .fetchNotification()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
            AppMethodBeat.o(17367)
            return flowable
        }

        // 获取图片上传数量
        fun fetchUploadCount(): Flowable<ResponseResult<PictureUploadCountVO>> {
            AppMethodBeat.i(17368)
            // The scheduling is the same as for fetchNotification, so results here also arrive off
            // the main thread.
            val flowable =
                ApiServiceManager.getInstance().obtainService(PictureApi::class.java)
                    .fetchUploadCount()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
            AppMethodBeat.o(17368)
            return flowable
        }

        // 提交图片
        fun submitPicture(req: SubmitPictureWebReq): Flowable<ResponseResult<PuzzlePicInfo>> {
            AppMethodBeat.i(17369)
            // Scheduling comes from the composed RxSchedulers.ioToMain transformer, not from
            // explicit subscribeOn and observeOn calls as in the read methods.
            val flowable =
                ApiServiceManager.getInstance().obtainService(PictureApi::class.java)
                    .submitPicture(req)
                    .compose(RxSchedulers.ioToMain())
            AppMethodBeat.o(17369)
            return flowable
        }

        // 查询已上传的图片列表
        fun fetchUploadDetail(auditStatus: Int): Flowable<ResponseResult<ArrayList<PuzzlePicInfo>>> {
            AppMethodBeat.i(17370)
            // auditStatus is sent unchanged as the query parameter, with no range check here, and
            // results are delivered on io.
            val flowable =
                ApiServiceManager.getInstance().obtainService(PictureApi::class.java)
                    .fetchUploadDetail(auditStatus)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
            AppMethodBeat.o(17370)
            return flowable
        }

        // 删除图片
        fun deletePicture(req: DeletePictureWebReq): Flowable<ResponseResult<ResponseResult<Int>>> {
            AppMethodBeat.i(17371)
            // The returned type keeps the interface's nested ResponseResult, and the same ioToMain
            // transformer as submit is applied.
            val flowable =
                ApiServiceManager.getInstance().obtainService(PictureApi::class.java)
                    .deletePicture(req)
                    .compose(RxSchedulers.ioToMain())
            AppMethodBeat.o(17371)
            return flowable
        }
    }
}
