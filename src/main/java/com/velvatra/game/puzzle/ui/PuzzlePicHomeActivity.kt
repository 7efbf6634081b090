/*
 * Hosts a three-tab screen of the user's uploaded puzzle pictures (passed, under review, rejected)
 * with upload, edit, select-all and delete controls. onPageStarted obtains the PuzzleViewModel and
 * then wires LiveData observers, the ViewPager and tab bar, the app bar fade, the click handlers
 * and a ten-second notification poll. The view model is the shared state: the tabs, buttons and
 * observers all read or change its currentTab, editMode, allSelected, lists and uploadCount. An
 * upload runs from checkUploadLimit through the album picker to onActivityResult, then to
 * uploadPicture, which sends the file and hands the returned URL to the view model. The EventBus
 * registration from onCreate and the poll timer from onPageStarted are both released in onDestroy.
 */
package com.velvatra.game.puzzle.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.google.android.material.appbar.AppBarLayout
import com.velvatra.android.luxalbum.helper.AlbumPicker
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.fileupload.UploadCallback
import com.velvatra.fileupload.UploadManager2
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.game.R
import com.velvatra.game.puzzle.model.PictureNotification
import com.velvatra.game.puzzle.model.PictureUploadCountVO
import com.velvatra.game.puzzle.model.PuzzleListType
import com.velvatra.game.puzzle.model.SubmitPictureWebReq
import com.velvatra.game.reward.util.DensityUtils
import com.velvatra.lux.base.BaseActivity
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.lift.RxSchedulers
import app.renbetor.RenbeTorSender
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.game.puzzle.PuzzlePicPagerAdapter
import puzzle.picture.PictureService
import game.feedback.ClickTracker
import game.feedback.ToastUtils as PuzzleToasts
import game.feedback.SoundPlayer
import puzzle.viewmodel.PuzzleViewModel
import app.resource2.ThemeColors
import timerutil.TimerUtils
import app.toast.ToastUtils
import tracker.AutoTrackerHelper
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlin.collections.listOf
import kotlin.collections.take
import kotlin.math.abs

/**
 * 相关的拼图/用户上传图片主页，3个tab列表+可管理
 */
class PuzzlePicHomeActivity : BaseActivity() {

    companion object {
        /**
         * Request code handed to the album picker; onActivityResult acts only on results that
         * carry this code.
         */
        private const val REQUEST_PICK = 100
    }

    /**
     * Assigned at the start of onPageStarted. Every setup step and handler reads it, and any
     * access before that assignment throws UninitializedPropertyAccessException because it is
     * lateinit.
     */
    private lateinit var puzzlePicViewModel: PuzzleViewModel
    private var pagerAdapter: PuzzlePicPagerAdapter? = null
    /**
     * Created by startNotificationPolling, then cancelled and cleared in onDestroy so that no
     * further scheduled polls run once the screen is destroyed.
     */
    var timer: Timer? = null
    /**
     * Makes the initial TAB1 list load happen exactly once, on the first poll response, whether
     * that response succeeds or fails. Later polls reload lists only when notifications arrive.
     */
    var firstLoadDone = false

    override fun getLayoutId(): Int = R.layout.activity_puzzle_pic_home

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(17452)
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // This registration pairs with the unregister call in onDestroy. Without it,
        // onClickUploadBtnEvent never receives UploadClickEvent posts.
        EventBus.getDefault().register(this)
        ClickTracker.reportElementClick("")
        AppMethodBeat.o(17452)
    }

    override fun onDestroy() {
        AppMethodBeat.i(17453)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancelling stops all future scheduled runs of the poll task. Setting the field to null
        // drops the reference afterwards.
        timer?.cancel()
        timer = null
        AppMethodBeat.o(17453)
    }

    override fun onPageStarted() {
        AppMethodBeat.i(17454)
        // The view model is fetched first because observeViewModel, setupViewPager and the click
        // handlers all dereference it.
        puzzlePicViewModel = ViewModelProvider(this).get(PuzzleViewModel::class.java)
        super.onPageStarted()

        observeViewModel()
        setupViewPager()
        setupAppBarScroll()
        setClickListeners()
        // Polling is started last, after the views and observers are wired, because its callbacks
        // change ivRedDot and ask the view model to reload lists and counts.
        startNotificationPolling()
        AppMethodBeat.o(17454)
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    /**
     * An empty marker event. Posting an instance to the default EventBus runs the same limit check
     * as tapping the upload button.
     */
    class UploadClickEvent

    /**
     * Delivered on the main thread, because checkUploadLimit plays a sound, shows toasts and may
     * open the picker activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickUploadBtnEvent(event: UploadClickEvent) {
        AppMethodBeat.i(17455)
        checkUploadLimit()
        AppMethodBeat.o(17455)
    }

    private fun setClickListeners() {
        AppMethodBeat.i(17456)
        // 上传按钮
        findViewById<LinearLayout>(R.id.uploadBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(17429)
                // The limit check decides whether the picker opens. The click is tracked
                // afterwards either way.
                checkUploadLimit()
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(17429)
            }
        })
        // 编辑模式
        findViewById<ImageView>(R.id.editBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(17430)
                SoundPlayer.getInstance().playTapSound()
                val tab = puzzlePicViewModel.currentTab.value
                // Tab index 1 is the under-review tab, and editing is refused there with a toast.
                // The click is still tracked before the early return.
                if (tab == 1) {
                    ToastUtils.showIconToast("审核中的照片不可编辑")
                    AutoTrackerHelper.trackViewOnClick(v)
                    AppMethodBeat.o(17430)
                    return
                }
                // The element id that gets reported depends on whether edit mode is being left or
                // entered. The next statement flips the mode, and editMode must hold a value there
                // or the !! throws.
                if (puzzlePicViewModel.editMode.value == true) {
                    ClickTracker.reportElementClick("ElementId-HEHHF9B7")
                } else {
                    ClickTracker.reportElementClick("ElementId-5B2768G9")
                }
                puzzlePicViewModel.enterEditMode(edit = !(puzzlePicViewModel.editMode.value!!))
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(17430)
            }
        })
        // 关闭
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(17431)
                RenbeTorSender.sendEvent("game_puzzle_closeAlbum", "")
                // The close event is sent before finish. The sound and tracking still run, because
                // finish only schedules the activity's teardown.
                finish()
                SoundPlayer.getInstance().playTapSound()
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(17431)
            }
        })
        // 全选
        findViewById<LinearLayout>(R.id.selectAllLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(17432)
                // Works as a toggle: when every item is already selected it passes false to clear
                // the selection, otherwise true to select all. allSelected must be non-null.
                puzzlePicViewModel.updateSelection(!puzzlePicViewModel.allSelected.value!!)
                ClickTracker.reportElementClick("ElementId-2HDC863C")
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(17432)
            }
        })
        // 删除
        findViewById<ImageView>(R.id.deleteBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(17435)
                SoundPlayer.getInstance().playTapSound()
                // The confirmation dialog opens only when the current tab's list has a chosen
                // item. deleteSelected runs only if the dialog reports true. The element click is
                // reported in both branches.
                if (hasSelectedPictures()) {
                    PuzzleActionDialog.create { confirmed: Boolean ->
                        AppMethodBeat.i(17434)
                        if (confirmed) {
                            puzzlePicViewModel.deleteSelected()
                        }
                        AppMethodBeat.o(17434)
                    }.show(supportFragmentManager)
                } else {
                    ToastUtils.showIconToast("未选择图片")
                }
                ClickTracker.reportElementClick("ElementId-8DBF97E6")
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(17435)
            }
        })
        AppMethodBeat.o(17456)
    }

    private fun hasSelectedPictures(): Boolean {
        AppMethodBeat.i(17467)
        val tab = puzzlePicViewModel.currentTab.value
        // Tab 0 reads passedList. Every other value, including 1, 2 and null, reads rejectedList.
        val list = when (tab) {
            0 -> puzzlePicViewModel.passedList.value
            else -> puzzlePicViewModel.rejectedList.value
        }
        // True only when the list exists and at least one item has isChoosed exactly true. A null
        // list, or items whose flag is null or false, yield false.
        val result = list?.filter { it.isChoosed == true }?.isNullOrEmpty() == false
        AppMethodBeat.o(17467)
        return result
    }

    private fun checkUploadLimit() {
        AppMethodBeat.i(17457)
        SoundPlayer.getInstance().playTapSound()
        val uploadCount = puzzlePicViewModel.uploadCount.value
        // If the counts have not loaded yet, no limit is checked and the picker opens directly.
        if (uploadCount != null) {
            // Example: todayUploadCount 3 with todayUploadLimit 3 gives todayLimit true. Pass 10,
            // waiting 5 and reject 5 sum to 20, so against an uploadLimit of 20 totalLimit is true
            // as well.
            val todayLimit = uploadCount.todayUploadCount >= uploadCount.todayUploadLimit
            val totalLimit =
                uploadCount.passCount + uploadCount.waitingCount + uploadCount.rejectCount >= uploadCount.uploadLimit
            Log.i("mira-limit", "todayLimit:$todayLimit,totalLimit:$totalLimit ")
            // When both limits are hit, PuzzleToasts shows both messages; a single hit limit shows
            // one icon toast. Each of these branches returns before the picker opens.
            when {
                todayLimit && totalLimit -> {
                    PuzzleToasts.showToasts(
                        this, listOf(
                            "今天上传次数已达${uploadCount.todayUploadLimit}次上限，明天再来试试",
                            "上传照片数量已达上限${uploadCount.uploadLimit}，请删除部分后重试"
                        ), false
                    )
                    AppMethodBeat.o(17457)
                    return
                }
                todayLimit -> {
                    ToastUtils.showIconToast("今天上传次数已达${uploadCount.todayUploadLimit}次上限，明天再来试试")
                    AppMethodBeat.o(17457)
                    return
                }
                totalLimit -> {
                    ToastUtils.showIconToast("上传照片数量已达上限${uploadCount.uploadLimit}，请删除部分后重试")
                    AppMethodBeat.o(17457)
                    return
                }
            }
        }
        // Reached only when neither limit is hit, or when the counts are still unknown.
        openAlbumPicker(REQUEST_PICK)
        AppMethodBeat.o(17457)
    }

    private fun observeViewModel() {
        AppMethodBeat.i(17458)
        // 管理模式
        puzzlePicViewModel.editMode.observe(this, Observer {
            AppMethodBeat.i(17440)
            // Edit mode swaps the edit icon for the done icon and shows the delete bar. Leaving
            // edit mode hides the bar and clears every selection.
            fun updateDeleteButton(isEditMode: Boolean) {
                AppMethodBeat.i(17441)
                if (isEditMode) {
                    findViewById<ImageView>(R.id.editBtn).setImageDrawable(
                        ThemeColors.getDrawable(R.drawable.puzzle_edit_done)
                    )
                    findViewById<LinearLayout>(R.id.deleteContainer).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.editBtn).setImageDrawable(
                        ThemeColors.getDrawable(R.drawable.puzzle_edit)
                    )
                    findViewById<LinearLayout>(R.id.deleteContainer).visibility = View.GONE
                    // Clears all selections whenever edit mode turns off, so no stale choice
                    // survives into the next edit session.
                    puzzlePicViewModel.updateSelection(false, apply = false)
                }
                AppMethodBeat.o(17441)
            }
            updateDeleteButton(it)
            AppMethodBeat.o(17440)
        })

        // 全选状态
        puzzlePicViewModel.allSelected.observe(this, Observer {
            AppMethodBeat.i(17442)
            fun updateSelectAllIcon(allSelected: Boolean) {
                AppMethodBeat.i(17443)
                // The select-all icon only mirrors allSelected. The selection itself is changed
                // through updateSelection.
                if (allSelected) {
                    findViewById<ImageView>(R.id.selectAllIcon).setImageDrawable(
                        ThemeColors.getDrawable(R.drawable.puzzle_select_all_on)
                    )
                } else {
                    findViewById<ImageView>(R.id.selectAllIcon).setImageDrawable(
                        ThemeColors.getDrawable(R.drawable.puzzle_select_all_off)
                    )
                }
                AppMethodBeat.o(17443)
            }
            updateSelectAllIcon(it)
            AppMethodBeat.o(17442)
        })

        // 当前tab变化时隐藏红点
        puzzlePicViewModel.currentTab.observe(this, Observer {
            AppMethodBeat.i(17444)
            // Any delivered tab value hides the red dot, including the value LiveData replays when
            // the observer attaches. Only the poll sets it visible again, when redDotType is 1.
            fun updateRedDot(it: Int?) {
                AppMethodBeat.i(17445)
                val ivRedDot = findViewById<ImageView>(R.id.ivRedDot)
                if (ivRedDot.visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.ivRedDot).visibility = View.GONE
                }
                AppMethodBeat.o(17445)
            }
            updateRedDot(it)
            AppMethodBeat.o(17444)
        })

        // 上传图片计数
        puzzlePicViewModel.uploadCount.observe(this, Observer {
            AppMethodBeat.i(17446)
            fun updateUploadCount(it: PictureUploadCountVO?) {
                AppMethodBeat.i(17447)
                // Asserts non-null, so posting a null uploadCount would throw here.
                it!!
                Log.i("mira-allcount2", it.toString())
                // Html.fromHtml renders today's upload count in the highlight color, followed by a
                // slash and the plain daily limit.
                val htmlText =
                    "相关的拼图，今日已上传拼图数: <font color=\"#FEF88D\">${it.todayUploadCount}</font>/${it.todayUploadLimit}"
                findViewById<TextView>(R.id.uploadDesTxt2).setText(
                    Html.fromHtml(
                        htmlText
                    )
                )

                // 是否超出今日限额或最大限额
                val todayLimit = it.todayUploadCount >= it.todayUploadLimit
                val totalLimit = it.passCount + it.waitingCount + it.rejectCount >= it.uploadLimit
                if (todayLimit || totalLimit) {
                    findViewById<LinearLayout>(R.id.uploadBtn).setBackgroundResource(
                        R.drawable.puzzle_upload_btn_disabled_bg
                    )
                } else {
                    findViewById<LinearLayout>(R.id.uploadBtn).setBackgroundResource(
                        R.drawable.puzzle_upload_btn_bg
                    )
                }

                // Counts above 99 are shown as "99+". For example, passCount 120 gives 已通过(99+),
                // while 42 gives 已通过(42).
                val num1 = if (it.passCount > 99) "99+" else it.passCount
                val num2 = if (it.waitingCount > 99) "99+" else it.waitingCount
                val num3 = if (it.rejectCount > 99) "99+" else it.rejectCount

                findViewById<TextView>(R.id.tabbar1Txt).setText("已通过($num1)")
                findViewById<TextView>(R.id.tabbar2Txt).setText("审核中($num2)")
                findViewById<TextView>(R.id.tabbar3Txt).setText("未通过($num3)")
                AppMethodBeat.o(17447)
            }
            updateUploadCount(it)
            AppMethodBeat.o(17446)
        })
        AppMethodBeat.o(17458)
    }

    /**
     * 10s轮询通知消息，返回后更新tab界面
     */
    private fun startNotificationPolling() {
        AppMethodBeat.i(17459)
        timer = TimerUtils.newTimer("", false)
        // Delay 0 and period 10 000 ms: the first fetch starts immediately, then another starts
        // every ten seconds on the timer's thread until onDestroy cancels it.
        timer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                AppMethodBeat.i(17439)
                // Each poll's subscription is handed to addPageListener rather than being kept in
                // a field.
                addPageListener(PictureService.fetchNotification().compose(RxSchedulers.ioToMain())
                    .subscribeWith(object : ResultSubscriber<PictureNotification>() {
                        override fun onSuccess(data: PictureNotification) {
                            AppMethodBeat.i(17437)
                            // The non-null result goes to handleNotification, which handles the
                            // red dot, the toasts, the reloads and the first load.
                            handleNotification(data!!)
                            AppMethodBeat.o(17437)
                        }

                        override fun onFailure(errorCode: String, msg: String) {
                            AppMethodBeat.i(17438)
                            super.onFailure(errorCode, msg)
                            // Even when the first poll fails, the passed-tab list is still
                            // requested once.
                            if (!firstLoadDone) {
                                puzzlePicViewModel.loadList(PuzzleListType.TAB1)
                                firstLoadDone = true
                            }
                            AppMethodBeat.o(17438)
                        }

                        protected fun handleNotification(data: PictureNotification) {
                            AppMethodBeat.i(17436)
                            super.onSuccess(data)
                            // 处理红点
                            val redDotType = data.redDotType
                            // Only redDotType 1 shows the dot; any other value or null leaves it
                            // as it is. Hiding is done by the currentTab observer.
                            if (redDotType != null && redDotType == 1) {
                                findViewById<ImageView>(R.id.ivRedDot).visibility = View.VISIBLE
                            }
                            // 处理通知
                            val notifications = data.notifications
                            if (!notifications.isNullOrEmpty()) {
                                // At most five notifications are shown. For example, 8 returned
                                // notifications show the first 5, while 3 show all 3.
                                val showNotifications =
                                    if (notifications.size > 5) notifications.take(5) else notifications
                                PuzzleToasts.showToasts(this@PuzzlePicHomeActivity, showNotifications)
                                // Maps the tab index to its list type. A null or unknown index
                                // falls back to TAB1.
                                val state = when (puzzlePicViewModel.currentTab.value) {
                                    0 -> PuzzleListType.TAB1
                                    1 -> PuzzleListType.TAB2
                                    2 -> PuzzleListType.TAB3
                                    else -> PuzzleListType.TAB1
                                }
                                // Both the current list and the counts are reloaded only when this
                                // poll brought notifications.
                                puzzlePicViewModel.loadList(listType = state)     // 更新当前列表

                                puzzlePicViewModel.loadUploadCount()  // 更新图片计数信息（已通过、待审核、未通过）
                            }
                            //初始化tab列表数据
                            if (!firstLoadDone) {
                                puzzlePicViewModel.loadList(PuzzleListType.TAB1)
                                firstLoadDone = true
                            }
                            AppMethodBeat.o(17436)
                        }
                    })
                )
                AppMethodBeat.o(17439)
            }
        }, 0, 10 * 1000)

        // From this activity, the counts load once here, and again only when a poll carries
        // notifications.
        puzzlePicViewModel.loadUploadCount()
        AppMethodBeat.o(17459)
    }

    private fun setupViewPager() {
        AppMethodBeat.i(17460)
        // Page keys 0, 1 and 2 match the currentTab values checked elsewhere in this class.
        val listTypeList = mutableListOf(0, 1, 2)
        pagerAdapter = PuzzlePicPagerAdapter(supportFragmentManager, listTypeList, puzzlePicViewModel)
        viewPager.setAdapter(pagerAdapter)
        // With three pages, a limit of 2 keeps both neighbours of any page attached, so no tab
        // page is torn down on a swipe.
        viewPager.setOffscreenPageLimit(2) // 预加载2页

        // 绑定ViewPager与Tab标签
        pagerAdapter?.bindTabs(
            this, viewPager,
            findViewById(R.id.tabbar1),
            findViewById(R.id.tabbar2),
            findViewById(R.id.tabbar3)
        )

        // 设置三等分宽度
        val screenWidth = DensityUtils.screenWidth(this)
        val paddingPx = DensityUtils.dp2px(this, 32)
        // Example: a 1080 px screen with 32 dp at density 3 (96 px) leaves 984 px, so each tab
        // gets 328 px. Integer division drops any remainder.
        val availableWidth = screenWidth - paddingPx
        val itemWidth = availableWidth / 3

        // 设置Tab宽度
        val tab1Params = findViewById<LinearLayout>(R.id.tabbar1).layoutParams
        tab1Params.width = itemWidth
        findViewById<LinearLayout>(R.id.tabbar1).layoutParams = tab1Params

        val tab2Params = findViewById<LinearLayout>(R.id.tabbar2).layoutParams
        tab2Params.width = itemWidth
        findViewById<LinearLayout>(R.id.tabbar2).layoutParams = tab2Params

        val tab3Params = findViewById<LinearLayout>(R.id.tabbar3).layoutParams
        tab3Params.width = itemWidth
        findViewById<LinearLayout>(R.id.tabbar3).layoutParams = tab3Params

        // 第一个Tab的容器
        val tab4Params = findViewById<RelativeLayout>(R.id.tabbar1_container).layoutParams
        tab4Params.width = itemWidth
        findViewById<RelativeLayout>(R.id.tabbar1_container).layoutParams = tab4Params

        AppMethodBeat.o(17460)
    }

    /**
     * Looked up again with findViewById on every access; the view is not cached.
     */
    private val viewPager: ViewPager
        get() = findViewById(R.id.viewpager)

    private fun openAlbumPicker(requestCode: Int) {
        AppMethodBeat.i(17461)
        // Configures the picker for images only, multi-select up to 4 items and a camera entry.
        // Its result comes back to onActivityResult under the given request code.
        AlbumPicker.from(this)
            .mimeTypes(MimeType.ofImage(), false)
            .multiSelect(true)
            .maxSelectable(4)
            .spanCount(1)
            .thumbnailScale(1.5f)
            .showCamera(true)
            .autoHide(true)
            .forResult(requestCode)
        AppMethodBeat.o(17461)
    }

    /**
     * 监听AppBarLayout滚动，同步上传区域背景和文字透明度
     */
    private fun setupAppBarScroll() {
        AppMethodBeat.i(17463)
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                AppMethodBeat.i(17448)
                // 计算滚动比例 (0.0 - 1.0)
                val absOffset = abs(verticalOffset * 1f)
                val totalRange = appBarLayout.getTotalScrollRange()
                val scrollRatio = absOffset / totalRange

                // 计算透明度 (255 - 0): 未折叠时完全不透明(255)，折叠时完全透明(0)
                val alpha = ((1 - scrollRatio) * 255).toInt()

                // 设置上传区域背景透明度
                val titleBackground = findViewById<LinearLayout>(R.id.uploadContainer)
                // The same alpha goes to the container and the button backgrounds, so they fade
                // together as the bar collapses.
                titleBackground.getBackground().setAlpha(alpha)

                // 上传按钮背景透明度
                val firstTabBackground = findViewById<LinearLayout>(R.id.uploadBtn)
                firstTabBackground.getBackground().setAlpha(alpha)

                // Both description texts keep the fixed RGB 124, 225, 250 and take the computed
                // alpha, so they fade in step with the backgrounds.
                findViewById<TextView>(R.id.uploadDesTxt1).setTextColor(Color.argb(alpha, 124, 225, 250))
                findViewById<TextView>(R.id.uploadDesTxt2).setTextColor(Color.argb(alpha, 124, 225, 250))
                AppMethodBeat.o(17448)
            }
        })
        AppMethodBeat.o(17463)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(17464)
        super.onActivityResult(requestCode, resultCode, data)
        // Only REQUEST_PICK with result code 121 and non-null data is handled. Every other result
        // is ignored, including a cancelled pick, which carries a different code.
        if (requestCode == REQUEST_PICK && resultCode == 121 && data != null) {
            val result: ArrayList<String>? = data.getStringArrayListExtra(
                "extra_result_bundle_list"
            )
            // The first path in the returned list is uploaded. A missing or empty list does
            // nothing.
            if (result != null && result.size > 0) {
                uploadPicture(File(result.get(0)))
            }
        }
        AppMethodBeat.o(17464)
    }

    private fun uploadPicture(file: File) {
        AppMethodBeat.i(17465)
        addPageListener(
            UploadManager2.uploadFile("bxUser", file.path).compose(RxSchedulers.ioToMain())
                .subscribeWith(object : UploadCallback() {
                    override fun onUploadSuccess(result: UploadResult?) {
                        AppMethodBeat.i(17449)
                        val request = SubmitPictureWebReq()
                        // A null result leaves a null URL in the request, and the request is
                        // submitted anyway.
                        request.setPictureUrl(result?.url)
                        puzzlePicViewModel.submitPicture(request)
                        AppMethodBeat.o(17449)
                    }

                    override fun onError(error: Throwable) {
                        AppMethodBeat.i(17450)
                        // On error the view model is not touched, so the lists and counts stay as
                        // they were.
                        ToastUtils.showChatRoomToast(
                            "上传失败"
                        )
                        AppMethodBeat.o(17450)
                    }

                    override fun onUploadFailure(t: UploadResult?) {
                        AppMethodBeat.i(17451)
                        // A failed upload result gets the same toast as a thrown error, and it
                        // likewise leaves the view model unchanged.
                        ToastUtils.showChatRoomToast(
                            "上传失败"
                        )
                        AppMethodBeat.o(17451)
                    }
                })
        )
        AppMethodBeat.o(17465)
    }
}
