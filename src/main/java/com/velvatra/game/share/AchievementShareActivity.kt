/*
 * Shows a swipeable carousel of achievements taken from an AchievementShareData intent extra, and
 * shares the focused one to a timeline. initViews reads the extra, sizes the ViewPager and calls
 * bindData, which copies the list, share content, clientId and source into fields and installs the
 * adapter. The page listener keeps currentPosition, achievementId and the title in step with the
 * visible page. shareToTimeline reads those fields, renders the page to an image, uploads it, then
 * opens the timeline creation route. The activity is registered on the default EventBus for its
 * whole life so that onCreateTimeLine can report when a timeline of the same type is created.
 */
package com.velvatra.game.share

import android.app.Activity
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import app.capture.AchievementShareView
import app.capture.CaptureManager
import app.toast.ToastUtils
import app.tracking.TrackerApi
import com.alibaba.android.arouter.launcher.ARouter
import com.app.imageloader.glide.ImageLoader
import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.net.lift.RxSchedulers
import com.velvatra.fileupload.UploadCallback
import com.velvatra.fileupload.UploadManager2
import com.velvatra.fileupload.repository.model.UploadResult
import app.res.AppResources
import com.velvatra.game.cocos.FileUtils
import com.velvatra.game.reward.util.DensityUtils
import com.velvatra.game.share.data.Achievement
import com.velvatra.game.share.data.AchievementShareData
import com.velvatra.game.share.data.ShareContent
import com.velvatra.game.widget.GradientTextView as ShadowGradientTextView
import com.velvatra.game.widget.StrokeTextView
import java.io.File
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pager.AchievementPagerAdapter
import pager.CommonViewHolder
import com.velvatra.game.reward.CarouselPageTransformer as ScalePageTransformer
import tracker.AutoTrackerHelper

class AchievementShareActivity : Activity() {

    // 当前聚焦成就在当前列表中的位置
    private var currentPosition: Int = 0

    // 当前聚焦的成就ID
    private var achievementId: Int = 0

    /**
     * Copied from the intent data in bindData; supplies the share image, game name and timeline
     * text for the rendered view and for the route extras.
     */
    private var shareContent: ShareContent? = null
    /**
     * Stays null when bindData returns early; the tracking maps then carry a null value for this
     * key.
     */
    private var clientId: String? = null
    private var source: String? = null
    /**
     * Null until bindData finds a list; the page listener and shareToTimeline index into it with
     * currentPosition.
     */
    private var achievements: List<Achievement>? = null
    /**
     * Null when the intent has no such extra, in which case bindData returns without binding
     * anything.
     */
    private var achievementShareData: AchievementShareData? = null
    /**
     * Assigned in initViews before bindData sets its adapter; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(18894)
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Every API level except 26 (O) is locked to portrait; on 26 the orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(AppResources.ChatViewTypes.activity_achievement_share)
        // Stretches the window to full width and height so the layout is not shrunk to its content
        // size.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Registers for onCreateTimeLine; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        initViews()
        AppMethodBeat.o(18894)
    }

    fun initViews() {
        AppMethodBeat.i(18895)
        // The nullable cast turns a missing extra into null instead of throwing; an extra of
        // another type would still throw ClassCastException.
        achievementShareData = intent.getSerializableExtra("achievement_share_data") as AchievementShareData?
        viewPager = findViewById(AppResources.ChatViewIds.ypp_game_share_viewpager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                AppMethodBeat.i(18887)
                currentPosition = position
                // Edge shadows hint that more pages lie on that side. With 3 items, position 2
                // hides the right shadow, position 0 hides the left, and position 1 shows both.
                if (position == achievements!!.size - 1) {
                    findViewById<ImageView>(AppResources.ChatViewIds.ypp_game_share_right_shadow).visibility = View.GONE
                    findViewById<ImageView>(AppResources.ChatViewIds.ypp_game_share_left_shadow).visibility = View.VISIBLE
                } else if (position == 0) {
                    findViewById<ImageView>(AppResources.ChatViewIds.ypp_game_share_left_shadow).visibility = View.GONE
                    findViewById<ImageView>(AppResources.ChatViewIds.ypp_game_share_right_shadow).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(AppResources.ChatViewIds.ypp_game_share_right_shadow).visibility = View.VISIBLE
                    findViewById<ImageView>(AppResources.ChatViewIds.ypp_game_share_left_shadow).visibility = View.VISIBLE
                }

                // 更新成就标题
                if (achievements != null && position < achievements!!.size) {
                    findViewById<ShadowGradientTextView>(AppResources.ChatViewIds.ypp_game_share_result_text).text = achievements!![position].achievementTitle
                    achievementId = achievements!![position].ruleId
                }
                AppMethodBeat.o(18887)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // 横向显示三张, 看见左右两边两张
        viewPager.offscreenPageLimit = 3
        // The pager is a square 65% of screen width; on a 1080 px wide screen that is 702 x 702
        // px.
        val pagerWidth = (DensityUtils.getScreenWidth(this) * 0.65).toInt()
        val layoutParams = viewPager.layoutParams
        layoutParams.width = pagerWidth
        layoutParams.height = pagerWidth
        viewPager.layoutParams = layoutParams
        // 设置缩放动画
        viewPager.setPageTransformer(true, ScalePageTransformer())

        // Must run after viewPager is assigned, because bindData sets its adapter.
        bindData()

        findViewById<StrokeTextView>(AppResources.ChatViewIds.share_close_button).setOnClickListener { view ->
            AppMethodBeat.i(18890)
            // Close tracking sends clientId and source but no achievementId; the activity finishes
            // right after.
            val trackerData = hashMapOf<String, String?>()
            trackerData["clientId"] = clientId
            trackerData["source"] = source
            TrackerApi.trackEvent("ElementId-DB4E9345", "PageId-3848A3D8", trackerData)
            finish()
            AutoTrackerHelper.trackViewOnClick(view)
            AppMethodBeat.o(18890)
        }
        findViewById<StrokeTextView>(AppResources.ChatViewIds.share_timeline_button).setOnClickListener { view ->
            AppMethodBeat.i(18891)
            val trackerData = hashMapOf<String, String?>()
            trackerData["clientId"] = clientId
            trackerData["achievementId"] = achievementId.toString()
            trackerData["source"] = source
            TrackerApi.trackEvent("ElementId-9ADG743D", "PageId-3848A3D8", trackerData)
            // The loading dialog stays up while the image is rendered and uploaded;
            // dismissLoadingDialog is called from the upload success callback.
            showLoadingDialog()
            shareToTimeline()
            AutoTrackerHelper.trackViewOnClick(view)
            AppMethodBeat.o(18891)
        }
        AppMethodBeat.o(18895)
    }

    override fun onDestroy() {
        AppMethodBeat.i(18896)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        AppMethodBeat.o(18896)
    }

    /**
     * Runs on every resume, including the return from the timeline screen, and reports whichever
     * achievementId is focused at that moment.
     */
    override fun onResume() {
        AppMethodBeat.i(18897)
        super.onResume()
        val trackerData = hashMapOf<String, String?>()
        trackerData["clientId"] = clientId
        trackerData["achievementId"] = achievementId.toString()
        trackerData["source"] = source
        TrackerApi.trackEvent("ElementId-49B3F882", "PageId-3848A3D8", trackerData)
        AppMethodBeat.o(18897)
    }

    /**
     * 动态添加完成
     */
    @Subscribe(priority = 99, threadMode = ThreadMode.MAIN)
    fun onCreateTimeLine(eventMap: Map<String, String>?) {
        AppMethodBeat.i(18898)
        if (eventMap != null) {
            val timelineTypeStr = eventMap["timelineType"]
            if (TextUtils.equals(timelineTypeStr, "5")) {
                val trackerData = hashMapOf<String, String?>()
                trackerData["clientId"] = clientId
                trackerData["achievementId"] = achievementId.toString()
                trackerData["source"] = source
                TrackerApi.trackEvent("ElementId-6EH35687", "PageId-3848A3D8", trackerData)
            }
        }
        AppMethodBeat.o(18898)
    }

    private fun shareToTimeline() {
        AppMethodBeat.i(18899)
        // Returns without rendering when no list is bound or the position is out of range.
        if (achievements == null || currentPosition >= achievements!!.size) {
            AppMethodBeat.o(18899)
            return
        }
        val achievement = achievements!![currentPosition]
        val shareView = AchievementShareView(this)
        // A fixed file name in the cache directory, so each share writes to the same path.
        shareView.setPath(cacheDir?.absolutePath + "/share.png")
        // Both shareContent and achievementShareData are asserted non-null here; bindData has to
        // have set them.
        shareView.setContent(shareContent!!, achievement, achievementShareData!!)

        CaptureManager.getInstance().renderAsync(shareView, object : CaptureManager.CaptureCallback {
            override fun onResult(e2: Throwable?, bitmap: Bitmap?) {
                AppMethodBeat.i(18883)
                // Goes on to the upload only when rendering gave a bitmap and no error.
                if (e2 == null && bitmap != null) {
                    UploadManager2.uploadFile("bxUser", shareView.path)
                            .compose(RxSchedulers.ioToMain())
                            .subscribe(object : UploadCallback() {
                                override fun onUploadSuccess(result: UploadResult?) {
                                    AppMethodBeat.i(18879)
                                    // The uploaded URL feeds both timelineImage and localIcon;
                                    // localIcon is the same URL with "?imageView2/0/w/84/h/84"
                                    // appended.
                                    val url = result?.url
                                    // The local image is deleted in all three upload outcomes once
                                    // the upload has finished.
                                    FileUtils.delete(File(shareView.path))
                                    Log.i(TAG, url ?: "")
                                    ARouter.getInstance()
                                    .build("/dynamic/createTimeline")
                                            .withString("pageFrom", "timelineH5Plugin")
                                            .withString("shareImage", shareContent?.shareGameImageIconUrl)
                                            .withString("activeSubtitle", achievement?.linkSubtitle)
                                            .withString("couponTitle", shareContent?.shareGameName)
                                            .withString("resultPage", achievementShareData?.shareActionLink)
                                            .withString("linkText", shareContent?.timelineText)
                                            .withString("localIcon", "$url?imageView2/0/w/84/h/84")
                                            .withString("localSubtitle", achievement.localSubtitle)
                                            .withString("timelineImage", url)
                                    .withString("timelineText", shareContent?.timelineText)
                                            .withInt("timelineType", TIMELINE_TYPE)
                                            .withInt("bizType", 13)
                                            .navigation()
                                    // The dialog is closed after navigation has been started.
                                    dismissLoadingDialog()
                                    AppMethodBeat.o(18879)
                                }

                                // On failure the file is removed and the failure message logged,
                                // with an empty string when none is given.
                                override fun onUploadFailure(result: UploadResult?) {
                                    AppMethodBeat.i(18881)
                                    FileUtils.delete(File(shareView.path))
                                    Log.i(TAG, result?.failureMessage ?: "")
                                    AppMethodBeat.o(18881)
                                }

                                // On a stream error the file is removed and the throwable's
                                // message logged.
                                override fun onError(t: Throwable) {
                                    AppMethodBeat.i(18880)
                                    FileUtils.delete(File(shareView.path))
                                    Log.i(TAG, t.message ?: "")
                                    AppMethodBeat.o(18880)
                                }
                            })
                }
                AppMethodBeat.o(18883)
            }
        })
        AppMethodBeat.o(18899)
    }

    private fun bindData() {
        AppMethodBeat.i(18900)
        // Without data or a list nothing is bound, and achievements, shareContent, clientId and
        // source all stay null.
        if (achievementShareData == null || achievementShareData!!.achievementList == null) {
            AppMethodBeat.o(18900)
            return
        }
        achievements = achievementShareData!!.achievementList
        shareContent = achievementShareData!!.shareContent
        clientId = achievementShareData!!.clientId
        source = achievementShareData!!.source

        // 胜利或失败时的顶部文案
        val topWinText = findViewById<TextView>(AppResources.ChatViewIds.share_top_win_text)
        val topFailedText = findViewById<TextView>(AppResources.ChatViewIds.share_top_failed_text)
        // winGame picks which top text is shown, and the matching win or failed header image.
        if (achievementShareData!!.winGame) {
            topWinText.visibility = View.VISIBLE
            topFailedText.visibility = View.GONE
            applyCustomFont(topWinText)
            topWinText.setTypeface(topWinText.typeface, Typeface.ITALIC)
            findViewById<ImageView>(AppResources.ChatViewIds.share_top_image).setImageResource(AppResources.Drawable2.share_top_win)
        } else {
            topWinText.visibility = View.GONE
            topFailedText.visibility = View.VISIBLE
            applyCustomFont(topFailedText)
            topFailedText.setTypeface(topFailedText.typeface, Typeface.ITALIC)
            findViewById<ImageView>(AppResources.ChatViewIds.share_top_image).setImageResource(AppResources.Drawable2.share_top_failed)
        }
        val achievementTitleView = findViewById<ShadowGradientTextView>(AppResources.ChatViewIds.ypp_game_share_result_text)
        // Page 0's title and id are set here directly rather than waiting for the page listener.
        // The right shadow shows only when there is at least a second page to swipe to.
        if (achievements != null && !achievements!!.isEmpty()) {
            achievementTitleView.text = achievements!![0].achievementTitle
            achievementId = achievements!![0].ruleId
            if (achievements!!.size > 1) {
                findViewById<ImageView>(AppResources.ChatViewIds.ypp_game_share_right_shadow).visibility = View.VISIBLE
            }
        }
        // The custom font is applied first; setTypeface then makes that face italic.
        applyCustomFont(achievementTitleView)
        achievementTitleView.setTypeface(achievementTitleView.typeface, Typeface.ITALIC)

        // 设置数据源
        viewPager.adapter = object : AchievementPagerAdapter<Achievement>(this@AchievementShareActivity, achievements, AppResources.ChatViewTypes.item_achievement_share) {

            // Called per page with the page's item; a null item leaves the page unbound.
            override fun bindItem(commonViewHolder: CommonViewHolder, item: Achievement?, position: Int) {
                AppMethodBeat.i(18892)
                if (item == null) {
                    AppMethodBeat.o(18892)
                    return
                }
                val image = commonViewHolder.getView<ImageView>(AppResources.ChatViewIds.share_achievement_image)
                ImageLoader.with(this@AchievementShareActivity)
                        .load(item.achievementImageUrl)
                        .into(image)

                // Each image is a square half the screen width; on a 1080 px screen that is 540 px
                // inside the 702 px pager.
                val achievementRequirementSize = (DensityUtils.getScreenWidth(this@AchievementShareActivity) * 0.5).toInt()
                val layoutParams = image.layoutParams
                layoutParams.width = achievementRequirementSize
                layoutParams.height = achievementRequirementSize
                image.layoutParams = layoutParams

                val achievementTextView = commonViewHolder.getView<ShadowGradientTextView>(AppResources.ChatViewIds.ypp_game_share_win_text)

                // 设置特殊分解文案开始
                achievementTextView.setTypeface(ResourcesCompat.getFont(this@AchievementShareActivity, AppResources.Font.share_font))
                val text = item.achievementText

                // Only the first run of digits gets the span. For "Won 12 games" the match is
                // start 4, end 6, covering "12". With no digits, start and end stay 0, so the span
                // covers an empty range.
                val ss = SpannableString(text)
                val pattern = Pattern.compile("\\d+")
                val m = pattern.matcher(text)
                var start = 0
                var end = 0
                if (m.find()) {
                    start = m.start()
                    end = m.end()
                }
                ss.setSpan(VerticalAlignTextSpan(75), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                achievementTextView.text = ss
                // 设置特殊分解文案结束
                AppMethodBeat.o(18892)
            }
        }
        AppMethodBeat.o(18900)
    }

    /**
     * Leaves the current typeface unchanged when the view has no context or the font resource
     * cannot be loaded.
     */
    private fun applyCustomFont(textView: TextView) {
        AppMethodBeat.i(18901)
        val context = textView.context
        if (context != null) {
            val customFont = ResourcesCompat.getFont(context, AppResources.Font.share_font)
            if (customFont != null) {
                textView.typeface = customFont
            }
        }
        AppMethodBeat.o(18901)
    }

        /**
         * Holds the dialog from showLoadingDialog so that dismissLoadingDialog can close it; a
         * second show replaces the reference.
         */
        private var loadingDialog: Dialog? = null
        private fun showLoadingDialog() {
            AppMethodBeat.i(18902)
            loadingDialog = ToastUtils.showLoading(this, "正在生成图片...")
            AppMethodBeat.o(18902)
        }

        private fun dismissLoadingDialog() {
            AppMethodBeat.i(18903)
            // Dismisses only a dialog that exists and is still showing, so calling it with no
            // dialog does nothing.
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
            AppMethodBeat.o(18903)
        }

        companion object {
            const val TAG = "AchievementShare"
            /**
             * Sent to the timeline route as an int and compared in onCreateTimeLine as the string
             * "5".
             */
            const val TIMELINE_TYPE = 5
        }

    /**
     * Forwards each focus change together with this activity to AppMethodBeat.at.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
