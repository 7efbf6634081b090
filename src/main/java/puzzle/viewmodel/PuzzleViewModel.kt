package puzzle.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.t_2
import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.game.puzzle.model.DeletePictureWebReq
import com.velvatra.game.puzzle.model.PictureUploadCountVO
import com.velvatra.game.puzzle.model.PuzzleListType
import com.velvatra.game.puzzle.model.PuzzlePicInfo
import com.velvatra.game.puzzle.model.SubmitPictureWebReq
import app.toast.ToastUtils
import game.feedback.ClickTracker
import game.feedback.SoundPlayer
import base.BaseViewModel
import puzzle.picture.PictureService

class PuzzleViewModel(application: Application) : BaseViewModel(application) {


    /**
     * 已通过
     */
    var passedList = t_2<List<PuzzlePicInfo>?>()

    /**
     * 待审核
     */
    var waitingList = t_2<MutableList<PuzzlePicInfo>?>()

    /**
     * 未通过
     */
    var rejectedList = t_2<List<PuzzlePicInfo>?>()

    /**
     * 已通过列表加载出错时置为true
     */
    var passedLoading = t_2<Boolean>()

    /**
     * 待审核列表加载出错时置为true
     */
    var waitingLoading = t_2<Boolean>()

    /**
     * 未通过列表加载出错时置为true
     */
    var rejectedLoading = t_2<Boolean>()

    /**
     * 照片数量统计
     */
    var uploadCount = t_2<PictureUploadCountVO?>()

    /**
     * 当前选中的tab
     */
    var currentTab = t_2<Int>(0)
    /**
     * 是否在操作模式下
     */
    var editMode = t_2<Boolean>(false)

    /**
     * 是否全选
     */
    var allSelected = t_2<Boolean>(false)


    fun loadUploadCount() {
        addDisposable(
                PictureService.fetchUploadCount().subscribeWith(object : ResultSubscriber<PictureUploadCountVO>() {
                    override fun onSuccess(count: PictureUploadCountVO) {
                        super.onSuccess(count)
                        Log.i("rowan-allcount1-1",count.todayUploadLimit.toString())
                        uploadCount.a(count)

                    }
                })
        )
    }

    fun submitPicture(submitPictureWebReq: SubmitPictureWebReq) {
        addDisposable(
                PictureService.submitPicture(submitPictureWebReq).subscribeWith(object : ResultSubscriber<PuzzlePicInfo>(
                        true
                ) {
                    override fun onSuccess(model: PuzzlePicInfo) {
                        super.onSuccess(model)
                        SoundPlayer.playTapSound().playRewardSound()
                        //资料审核加入到待审核
                        if (waitingList.b().isNullOrEmpty()) {
                            waitingList.b(mutableListOf(model))
                        } else {
                            val list = waitingList.b()
                            list?.add(0, model)
                            waitingList.b(list)
                        }
                        //待审核数量+1
                        val puzzleCount = uploadCount.b()
                        puzzleCount?.let {

                            it.waitingCount += 1
                            it.todayUploadCount += 1

                        }
                        uploadCount.b(puzzleCount)
                        //增加点击打点
                        ClickTracker.reportElementClick("ElementId-H678247G")
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        super.onFailure(code, msg)
                        if (code == "8001") {
                            ToastUtils.showIconToast(msg)
                        } else {
                            ToastUtils.showIconToast("")
                        }

                    }
                }))
    }

    fun loadList(listType: PuzzleListType) {
        addDisposable(
                PictureService.listPictures(listType.auditStatus).subscribeWith(object : ResultSubscriber<ArrayList<PuzzlePicInfo>>(
                        true
                ) {
                    override fun onSuccess(model: ArrayList<PuzzlePicInfo>) {
                        super.onSuccess(model)

                        val puzzleCount = uploadCount.b()
                        when (listType) {
                            PuzzleListType.TAB1 -> {
                                passedList.a(model)
                                puzzleCount?.let {
                                    Log.i("rowan-allcount1-2",model.size.toString())
                                    it.passCount = model.size
                                    uploadCount.a(it)
                                }

                            }
                            PuzzleListType.TAB2 -> {
                                waitingList.a(model)
                                puzzleCount?.let {
                                    Log.i("rowan-allcount1-3",model.size.toString())
                                    it.waitingCount = model.size
                                    uploadCount.a(it)
                                }
                            }
                            PuzzleListType.TAB3 -> {
                                rejectedList.a(model)
                                puzzleCount?.let {
                                    Log.i("rowan-allcount1-4",model.size.toString())
                                    it.rejectCount = model.size
                                    uploadCount.a(it)
                                }
                            }
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        when (listType) {
                            PuzzleListType.TAB1 -> {
                                passedLoading.a(true)
                            }
                            PuzzleListType.TAB2 -> {
                                waitingLoading.a(true)
                            }
                            PuzzleListType.TAB3 -> {
                                rejectedLoading.a(true)
                            }
                        }
                    }
                }))
    }

    /**
     * 删除选中的数据
     */
    fun deleteSelected() {
        val toBeDeletedIds = mutableListOf<String>()
        val remainingItems = mutableListOf<PuzzlePicInfo>()
        val items = (if (currentTab.b() == 0) {
            passedList.b()
        } else {
            rejectedList.b()
        }) ?: return
        items.forEach { puzzleInfo ->
            if (puzzleInfo.isChoosed == true) {
                puzzleInfo.imgKey?.let { toBeDeletedIds.add(it) }
            } else {
                remainingItems.add(puzzleInfo)
            }
        }
        if (toBeDeletedIds.isNotEmpty()) {
            val req = DeletePictureWebReq()
            req.pictureIds = toBeDeletedIds

            addDisposable(PictureService.deletePictures(req).subscribeWith(object :
                ResultSubscriber<ResponseResult<Int>>(true) {
                override fun onSuccess(responseResult: ResponseResult<Int>) {
                    super.onSuccess(responseResult)
                    SoundPlayer.playTapSound().playAlertSound()
                    if (currentTab.b() == 0) {
                        passedList.b(remainingItems)
                    } else {
                        rejectedList.b(remainingItems)
                    }
                    loadUploadCount()
                    enterEditMode(false)
                }

                override fun onFailure(code: String?, msg: String?) {
                    super.onFailure(code, msg)
                    ToastUtils.showIconToast("")
                }
            }))
        } else {
            ToastUtils.showIconToast("")
        }
    }

    fun switchTab(tab: Int) {
        if (currentTab.b() != tab) {
            if (editMode.b() == true) {
                applyChoosedToAll(false)
                editMode.b(false)
            }
            currentTab.b(tab)
        }
    }

    fun enterEditMode(edit: Boolean) {
        editMode.b(edit)
        applyChoosedToAll(edit)
    }

    fun updateSelection(state: Boolean, apply: Boolean? = true) {
        allSelected.b(state)
        if (apply == true) {
            applyChoosedToAll(true, state)
        }
    }

    fun toggleChoosed(puzzlePicInfo: PuzzlePicInfo) {
        when (currentTab.b()) {
            0 -> {
                passedList.b()?.let { list ->
                    for (item in list) {
                        if (puzzlePicInfo.imgKey == item.imgKey) {
                            item.isChoosed = !item.isChoosed!!
                            break
                        }
                    }
                    passedList.b(list)
                }
            }
            2 -> {
                rejectedList.b()?.let { list ->
                    for (item in list) {
                        if (puzzlePicInfo.imgKey == item.imgKey) {
                            item.isChoosed = !item.isChoosed!!
                            break
                        }
                    }
                    rejectedList.b(list)
                }
            }
        }
    }

    private fun applyChoosedToAll(editMode: Boolean, state: Boolean? = false) {
        when (currentTab.b()) {
            0 -> {
                passedList.b()?.let { list ->
                    list.forEach {
                        if (editMode) {
                            it.isChoosed = state
                        } else {
                            it.isChoosed = null
                        }
                    }
                    passedList.b(list)
                }
            }
            2 -> {
                rejectedList.b()?.let { list ->
                    list.forEach {
                        if (editMode) {
                            it.isChoosed = state
                        } else {
                            it.isChoosed = null
                        }
                    }
                    rejectedList.b(list)
                }
            }
        }
    }
}
