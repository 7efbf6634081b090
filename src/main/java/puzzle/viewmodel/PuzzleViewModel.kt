/*
 * Holds the puzzle-picture upload screen's state as LiveData: three audit lists, a load-error flag
 * per list, the upload counters, the selected tab, edit mode and select-all. Network calls go
 * through PictureService and are registered with addDisposable, and their callbacks write results
 * back into these fields. The counters in uploadCount are changed in place and emitted again,
 * either bumped locally after a submit or overwritten with list sizes after a list load. Toggling
 * and bulk selection act on each item's isChoosed flag in the list of the current tab, and only
 * when currentTab is 0 (passed) or 2 (rejected).
 */
package puzzle.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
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
    var passedList = MutableLiveData<List<PuzzlePicInfo>?>()

    /**
     * 待审核
     */
    var waitingList = MutableLiveData<MutableList<PuzzlePicInfo>?>()

    /**
     * 未通过
     */
    var rejectedList = MutableLiveData<List<PuzzlePicInfo>?>()

    /**
     * 已通过列表加载出错时置为true
     */
    var passedLoading = MutableLiveData<Boolean>()

    /**
     * 待审核列表加载出错时置为true
     */
    var waitingLoading = MutableLiveData<Boolean>()

    /**
     * 未通过列表加载出错时置为true
     */
    var rejectedLoading = MutableLiveData<Boolean>()

    /**
     * 照片数量统计
     */
    var uploadCount = MutableLiveData<PictureUploadCountVO?>()

    /**
     * 当前选中的tab
     */
    var currentTab = MutableLiveData<Int>(0)
    /**
     * 是否在操作模式下
     */
    var editMode = MutableLiveData<Boolean>(false)

    /**
     * 是否全选
     */
    var allSelected = MutableLiveData<Boolean>(false)


    /**
     * Fetches the counters and publishes them with postValue, which may be called from any thread.
     * Only onSuccess is overridden, so failures get just the base subscriber's handling.
     */
    fun loadUploadCount() {
        addDisposable(
                PictureService.fetchUploadCount().subscribeWith(object : ResultSubscriber<PictureUploadCountVO>() {
                    override fun onSuccess(count: PictureUploadCountVO) {
                        super.onSuccess(count)
                        Log.i("rowan-allcount1-1",count.todayUploadLimit.toString())
                        uploadCount.postValue(count)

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
                        SoundPlayer.getInstance().playRewardSound()
                        //资料审核加入到待审核
                        if (waitingList.value.isNullOrEmpty()) {
                            // A null or empty waiting list is replaced by a new one-item list, so
                            // the new picture shows even before the waiting tab has been loaded.
                            waitingList.setValue(mutableListOf(model))
                        } else {
                            val list = waitingList.value
                            // Otherwise the picture is inserted at index 0 of the existing list,
                            // newest first, and the same list is set again so observers are
                            // notified.
                            list?.add(0, model)
                            waitingList.setValue(list)
                        }
                        //待审核数量+1
                        val puzzleCount = uploadCount.value
                        // Counters change only if uploadCount already holds a value; for example,
                        // waitingCount 2 and todayUploadCount 5 become 3 and 6. With no value yet,
                        // null is simply set again.
                        puzzleCount?.let {

                            it.waitingCount += 1
                            it.todayUploadCount += 1

                        }
                        uploadCount.setValue(puzzleCount)
                        //增加点击打点
                        ClickTracker.reportElementClick("ElementId-H678247G")
                    }

                    override fun onFailure(code: String, msg: String) {
                        super.onFailure(code, msg)
                        // The server's message is shown only for this one failure code; every
                        // other code gets the fixed toast below instead.
                        if (code == "8001") {
                            ToastUtils.showIconToast(msg)
                        } else {
                            ToastUtils.showIconToast("")
                        }

                    }
                }))
    }

    /**
     * Loads one audit list, chosen by the status that listType carries, and routes the result to
     * the matching LiveData.
     */
    fun loadList(listType: PuzzleListType) {
        addDisposable(
                PictureService.fetchUploadDetail(listType.auditStatus).subscribeWith(object : ResultSubscriber<ArrayList<PuzzlePicInfo>>(
                        true
                ) {
                    override fun onSuccess(model: ArrayList<PuzzlePicInfo>) {
                        super.onSuccess(model)

                        // The matching counter is overwritten with the list size; for example, a
                        // TAB3 result of 4 items sets rejectCount to 4. If the counts have not
                        // been loaded yet, only the list is posted.
                        val puzzleCount = uploadCount.value
                        when (listType) {
                            PuzzleListType.TAB1 -> {
                                passedList.postValue(model)
                                puzzleCount?.let {
                                    Log.i("rowan-allcount1-2",model.size.toString())
                                    it.passCount = model.size
                                    uploadCount.postValue(it)
                                }

                            }
                            PuzzleListType.TAB2 -> {
                                waitingList.postValue(model)
                                puzzleCount?.let {
                                    Log.i("rowan-allcount1-3",model.size.toString())
                                    it.waitingCount = model.size
                                    uploadCount.postValue(it)
                                }
                            }
                            PuzzleListType.TAB3 -> {
                                rejectedList.postValue(model)
                                puzzleCount?.let {
                                    Log.i("rowan-allcount1-4",model.size.toString())
                                    it.rejectCount = model.size
                                    uploadCount.postValue(it)
                                }
                            }
                        }
                    }

                    // An error only raises the flag of the requested list; the list itself keeps
                    // whatever value it had.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        when (listType) {
                            PuzzleListType.TAB1 -> {
                                passedLoading.postValue(true)
                            }
                            PuzzleListType.TAB2 -> {
                                waitingLoading.postValue(true)
                            }
                            PuzzleListType.TAB3 -> {
                                rejectedLoading.postValue(true)
                            }
                        }
                    }
                }))
    }

    /**
     * 删除选中的数据
     */
    fun deleteSelected() {
        // Splits the current tab's items into the keys of chosen items and the items to keep; tab
        // 0 means passedList and any other tab means rejectedList. For example, [A, B, C] with A
        // and C chosen gives ids [A.imgKey, C.imgKey] and remaining [B]. With no list there is
        // nothing to do.
        val toBeDeletedIds = arrayListOf<String>()
        val remainingItems = mutableListOf<PuzzlePicInfo>()
        val items = (if (currentTab.value == 0) {
            passedList.value
        } else {
            rejectedList.value
        }) ?: return
        items.forEach { puzzleInfo ->
            if (puzzleInfo.isChoosed == true) {
                puzzleInfo.imgKey?.let { toBeDeletedIds.add(it) }
            } else {
                remainingItems.add(puzzleInfo)
            }
        }
        // If no chosen key was found, no request is sent and only a toast appears.
        if (toBeDeletedIds.isNotEmpty()) {
            val req = DeletePictureWebReq()
            req.pictureIds = toBeDeletedIds

            addDisposable(PictureService.deletePicture(req).subscribeWith(object :
                ResultSubscriber<ResponseResult<Int>>(true) {
                override fun onSuccesses(responseResult: ResponseResult<Int>) {
                    super.onSuccesses(responseResult)
                    SoundPlayer.getInstance().playAlertSound()
                    // The list is replaced with the snapshot taken before the request. The counts
                    // are then reloaded from the server rather than adjusted locally, and leaving
                    // edit mode resets isChoosed to null on the kept items.
                    if (currentTab.value == 0) {
                        passedList.setValue(remainingItems)
                    } else {
                        rejectedList.setValue(remainingItems)
                    }
                    loadUploadCount()
                    enterEditMode(false)
                }

                override fun onFailure(code: String, msg: String) {
                    super.onFailure(code, msg)
                    ToastUtils.showIconToast("")
                }
            }))
        } else {
            ToastUtils.showIconToast("")
        }
    }

    /**
     * Nothing happens if the tab is already selected. Selection is cleared while currentTab still
     * points to the old tab, because applyChoosedToAll picks its list from currentTab; swapping
     * these steps would reset the new tab's items instead.
     */
    fun switchTab(tab: Int) {
        if (currentTab.value != tab) {
            if (editMode.value == true) {
                applyChoosedToAll(false)
                editMode.setValue(false)
            }
            currentTab.setValue(tab)
        }
    }

    /**
     * Turning edit mode on marks every item of the current tab as unselected (false); turning it
     * off sets isChoosed back to null. allSelected is left unchanged here.
     */
    fun enterEditMode(edit: Boolean) {
        editMode.setValue(edit)
        applyChoosedToAll(edit)
    }

    /**
     * The select-all state is always recorded. All items of the current tab are set to that state
     * only when apply is true, so a caller can pass false to sync the flag alone.
     */
    fun updateSelection(state: Boolean, apply: Boolean? = true) {
        allSelected.setValue(state)
        if (apply == true) {
            applyChoosedToAll(true, state)
        }
    }

    /**
     * Finds the first item with the same imgKey in the current tab's list, flips its flag (false
     * becomes true), and sets the list again so observers redraw. The flag must already be true or
     * false, as edit mode sets it, since a null flag throws at the !!. Tabs other than 0 and 2 are
     * ignored.
     */
    fun toggleChoosed(puzzlePicInfo: PuzzlePicInfo) {
        when (currentTab.value) {
            0 -> {
                passedList.value?.let { list ->
                    for (item in list) {
                        if (puzzlePicInfo.imgKey == item.imgKey) {
                            item.isChoosed = !item.isChoosed!!
                            break
                        }
                    }
                    passedList.setValue(list)
                }
            }
            2 -> {
                rejectedList.value?.let { list ->
                    for (item in list) {
                        if (puzzlePicInfo.imgKey == item.imgKey) {
                            item.isChoosed = !item.isChoosed!!
                            break
                        }
                    }
                    rejectedList.setValue(list)
                }
            }
        }
    }

    /**
     * isChoosed has three states: null outside edit mode, and true or false inside it. The
     * editMode parameter shadows the field of the same name. state is applied only when editMode
     * is true, so with its default of false, entering edit mode clears every selection. Lists are
     * changed in place and set again to notify observers.
     */
    private fun applyChoosedToAll(editMode: Boolean, state: Boolean? = false) {
        when (currentTab.value) {
            0 -> {
                passedList.value?.let { list ->
                    list.forEach {
                        if (editMode) {
                            it.isChoosed = state
                        } else {
                            it.isChoosed = null
                        }
                    }
                    passedList.setValue(list)
                }
            }
            2 -> {
                rejectedList.value?.let { list ->
                    list.forEach {
                        if (editMode) {
                            it.isChoosed = state
                        } else {
                            it.isChoosed = null
                        }
                    }
                    rejectedList.setValue(list)
                }
            }
        }
    }
}
