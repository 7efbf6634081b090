/*
 * Connects an H5 page to a native gift panel and to a queue of gift animation videos played over
 * the web container. showGiftPanel and updateUserList turn the page's JSON user lists into the
 * shared RewardUserModel list that the GiftPanel dialog shows, and handleBalanceResult sends
 * balances to that panel. playGiftAnimation inflates the overlay once and feeds one wrapper per
 * recipient to the video queue and to the combo track view. The animating flag lets only one video
 * run at a time: each play downloads the file into the cache directory, and completion, error or
 * download failure clears the flag and posts the next poll. initialize must run first, because it
 * creates the handler, queue and list that every other method reaches through null-safe calls.
 */
package com.velvatra.game.reward.module

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.slkmedia.mediaplayer.MediaPlayer
import android.slkmedia.mediaplayer.YPPVideoView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.environment.EnvironmentService
import com.velvatra.game.R
import com.velvatra.game.render.GAMEMODE
import com.velvatra.game.reward.GiftPanel
import com.velvatra.game.reward.VideoListenerAdapter
import com.velvatra.game.reward.model.RewardEntity
import com.velvatra.game.reward.model.RewardUserModel
import com.velvatra.game.reward.util.RewardUtils
import com.velvatra.game.reward.view.RewardComboTrackView
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import h5.bridge.H5MediaHandler
import app.toast.ToastUtils
import tracker.AutoTrackerHelper
import app.util4.ScreenUtils
import download.FileDownloader
import download.DownloadCallback
import app.log.Logger
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardGiftModule : H5MediaHandler {
    private var videoView: YPPVideoView? = null
    private var comboTrackView: RewardComboTrackView? = null
    private var view: View? = null
    /**
     * Holds pending animations. enqueueWrapperInstance adds to it and each posted poll in
     * playNextWrapper takes at most one item; it stays null until initialize.
     */
    private var wrapperQueue: ConcurrentLinkedQueue<RewardEntityWrapper>? = null
    /**
     * Created in initialize on the calling thread's looper, so polls of the queue run there;
     * release removes every callback still pending.
     */
    private var handler: Handler? = null
    /**
     * Set in playVideo and cleared in finishAnimation; while it is true, posted polls leave the
     * queue alone.
     */
    private var animating = false
    /**
     * Filled lazily by getCacheDirPath, then reused for every later download.
     */
    private var cacheDirPath = ""
    private val cacheSuffix = ""
    private var giftPanel: GiftPanel? = null
    /**
     * The same list instance is passed to the GiftPanel, and showGiftPanel and updateUserList
     * clear and refill it in place.
     */
    private var userList: ArrayList<RewardUserModel>? = null

    /**
     * Reports 10 to the callback whatever the module's state.
     */
    override fun getCount(callback: (Int) -> Unit) {
        AppMethodBeat.i(18626)
        callback(10)
        AppMethodBeat.o(18626)
    }

    /**
     * Resets the view so the next playGiftAnimation inflates a new overlay.
     */
    override fun initialize() {
        AppMethodBeat.i(18612)
        handler = Handler()
        view = null
        wrapperQueue = ConcurrentLinkedQueue<RewardEntityWrapper>()
        userList = ArrayList()
        AppMethodBeat.o(18612)
    }

    /**
     * Stops and drops the player, cancels pending polls and empties the queue and list; the
     * handler, queue and list objects are kept, so later calls still find them non-null.
     */
    override fun release() {
        AppMethodBeat.i(18613)
        animating = false
        comboTrackView = null
        view = null
        videoView?.stop(true)
        videoView?.release()
        giftPanel = null
        videoView = null
        handler?.removeCallbacksAndMessages(null)
        userList?.clear()
        wrapperQueue?.clear()
        AppMethodBeat.o(18613)
    }

    /**
     * The overlay is taken out of the web container before release, so the next playGiftAnimation
     * sees it detached and builds a new one.
     */
    override fun onPageDestroy(renbeTorContext: RenbeTorContext?) {
        AppMethodBeat.i(18614)
        giftPanel?.dismiss()
        giftPanel = null
        renbeTorContext?.context?.host?.webContainer?.removeView(view)
        release()
        AppMethodBeat.o(18614)
    }

    /**
     * Closes only the panel; the overlay and any queued animations keep running.
     */
    override fun onPageHide(renbeTorContext: RenbeTorContext?) {
        AppMethodBeat.i(18615)
        giftPanel?.dismiss();
        giftPanel = null
        AppMethodBeat.o(18615)
    }

    override fun updateUserList(renbeTorContext: RenbeTorContext?, param: JSONObject?) {
        AppMethodBeat.i(18616)
        // The list is cleared before the null checks, so it ends up empty even when there is no
        // context or open panel.
        userList?.clear()
        renbeTorContext?.run {
            giftPanel?.run {
                val userListObject = param?.getJSONArray("userList")
                val mineObject = param?.getJSONObject("mine")
                // The "mine" object is kept apart; list entries with the same uid are skipped, and
                // if one is found the parsed "mine" object is put first. For example, [A, me, B]
                // becomes [me, A, B], while [A, B] stays [A, B].
                val mine = Gson().fromJson<RewardUserModel>(mineObject.toString(), RewardUserModel::class.java)
                val list = userListObject?.size ?: 0
                var needAdd = true
                for (i in 0 until list) {
                    val userObject = userListObject?.getJSONObject(i)
                    val user = Gson().fromJson<RewardUserModel>(userObject.toString(), RewardUserModel::class.java)
                    if (!RewardUtils.isSameUser(mine.uid, user.uid)) {
                        userList?.add(user)
                    } else {
                        needAdd = false
                    }
                }
                // the current user, when found in the list, is put first
                if (needAdd == false) {
                    userList?.add(0, mine)
                }
                // The panel gets the same list instance it already holds, refilled.
                userList?.run {
                    setUserList(this)
                }
            }
        }
        AppMethodBeat.o(18616)
    }

    override fun showGiftPanel(renbeTorContext: RenbeTorContext?, param: JSONObject?, callback: (String, Int, Int, MutableList<String>) -> Unit) {
        AppMethodBeat.i(18617)
        // Cleared first, so an early return below still leaves the list empty.
        userList?.clear()
        renbeTorContext?.run {
            val gameId = param?.getString("gameId")
            val roomId = param?.getString("roomId")

            val userListObject = param?.getJSONArray("userList")
            val mineObject = param?.getJSONObject("mine")

            val gameMode = param?.getInteger("gamePlayerMode")
                    ?: 0

            val gameSourceConfig = param?.getString("gameSourceConfig")

            val selectedUserJsonArray = param?.getJSONArray("selectedUserList")
            val selectedUserJsonStr = selectedUserJsonArray?.toString()
            // The selected users are passed to the panel as plain strings.
            val selectedArray = JSONObject.parseArray(selectedUserJsonStr, String::class.java)

            val mine = Gson().fromJson<RewardUserModel>(mineObject.toString(), RewardUserModel::class.java)
            val list = userListObject?.size ?: 0

            // Without both ids no panel is built; the user only gets a toast.
            if (RewardUtils.isEmpty(gameId) || RewardUtils.isEmpty(roomId)) {
                ToastUtils.showIconToast("")
                AppMethodBeat.o(18617)
                return
            }

            var needAdd = true
            // A JsonSyntaxException stops the loop, keeping the users added so far and needAdd as
            // it was at that point.
            try {
                for (i in 0 until list) {
                    val userObject = userListObject?.getJSONObject(i)
                    val user = Gson().fromJson<RewardUserModel>(userObject.toString(), RewardUserModel::class.java)
                    if (!RewardUtils.isSameUser(mine.uid, user.uid)) {
                        userList?.add(user)
                    } else {
                        needAdd = false
                    }
                }
            } catch (e: JsonSyntaxException) {

            }

            // in multi-player mode the current user, when found in the list, is put first
            if (needAdd == false && gameMode == GAMEMODE.MULTI.modeId) {
                userList?.add(0, mine)
            }

            // Any earlier panel reference is dropped here without being dismissed.
            giftPanel = null
            // If userList is null the panel stays null and the listener and show calls below do
            // nothing.
            giftPanel = userList?.run {
                GiftPanel.create(selectedArray, gameMode, gameId, roomId, gameSourceConfig, this,
                        callback
                )
            }

            // Both listeners clear the reference, so later balance updates and hides do not reach
            // a closed panel.
            giftPanel?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    AppMethodBeat.i(18601)
                    giftPanel?.dismiss();
                    giftPanel = null
                    AppMethodBeat.o(18601)
                }
            })

            giftPanel?.setOnCancelListener(object : DialogInterface.OnCancelListener {
                override fun onCancel(dialog: DialogInterface?) {
                    AppMethodBeat.i(18602)
                    giftPanel?.dismiss();
                    giftPanel = null
                    AppMethodBeat.o(18602)
                }
            })

            giftPanel?.show(activity.supportFragmentManager)
        }

        AppMethodBeat.o(18617)
    }

    override fun playGiftAnimation(renbeTorContext: RenbeTorContext?, param: JSONObject?) {
        AppMethodBeat.i(18618)
        val dataObject = param?.getString("data")
        val rewardEntity = Gson().fromJson<RewardEntity>(dataObject.toString(), RewardEntity::class.java)

        // A new overlay is built only when there is none or the old one has been detached, for
        // example after onPageDestroy removed it.
        val isAttachedToWindow = view?.isAttachedToWindow ?: false
        if (view == null || !isAttachedToWindow) {
            view = null
            view = renbeTorContext?.activity?.run {
                return@run LayoutInflater.from(this).inflate(R.layout.ge_view_reward_video_large, null)
            }
            comboTrackView = view?.findViewById(R.id.comboTrackView)
            videoView = view?.findViewById(R.id.videoPlayer)
            // Must follow the findViewById calls, because it configures the videoView found there.
            setupVideoPlayer()

            comboTrackView?.run {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                // Places the combo track 271 dp below the status bar, converted with
                // ScreenUtils.dpToPx.
                lp.topMargin = ScreenUtils.dpToPx(271.0f) + ScreenUtils.getStatusBarHeight(renbeTorContext?.activity)
                layoutParams = lp
            }

            renbeTorContext?.run {
                // Only a newly inflated overlay is added, so the container never gets it twice.
                context?.host?.webContainer?.addView(view)
            }
        }

        // one entry per recipient, 1.5 s apart
        GlobalScope.launch(Dispatchers.Main) {
            // toUserList must be non-null. Each recipient index gets its own wrapper for the video
            // queue and another for the combo view, 1500 ms apart; with three recipients they are
            // sent at about 0, 1.5 and 3 s. The videos still wait for each other through the
            // queue.
            rewardEntity.toUserList!!.forEachIndexed { index, _ ->
                videoView?.run {
                    val rewardEntityWrapper = RewardEntityWrapper()
                    rewardEntityWrapper.rewardEntity = rewardEntity
                    rewardEntityWrapper.index = index

                    enqueueWrapperInstance(rewardEntityWrapper);
                }

                comboTrackView?.run {
                    val rewardEntityWrapper = RewardEntityWrapper()
                    rewardEntityWrapper.rewardEntity = rewardEntity
                    rewardEntityWrapper.index = index

                    bindReward(rewardEntityWrapper);
                }

                delay(1500)
            }
        }
        AppMethodBeat.o(18618)
    }

    /**
     * Forwards the balance to the open panel, and for code 300100 shows a dialog with a button
     * that leads to a wallet route.
     */
    override fun handleBalanceResult(renbeTorContext: RenbeTorContext?, param: JSONObject?) {
        AppMethodBeat.i(18619)
        val balance = param?.getString("balance")
        val code = param?.getInteger("code")

        // An empty balance, or no open panel, means nothing is sent.
        if (RewardUtils.isNotEmpty(balance)) {
            giftPanel?.run {
                setBalance(balance!!)
            }
        }

        if (code != null && code == 300100) {
            var context: Context? = renbeTorContext?.context?.activity
            LuxAlertDialog.Builder(context)
                    .setTitle("")
                    .setMessage("\u8d26\u6237\u4f59\u989d\u4e0d\u8db3\uff0c\u662f\u5426\u5145\u503c\uff1f")
                    .setNeutralButton("", null)
                    .setPositiveButton("", DialogInterface.OnClickListener { dialog, which ->
                        AppMethodBeat.i(18606)
                        ARouter.getInstance().build("/basewallet/emptyEntry").navigation()
                        // After navigating, onPageHide closes the gift panel.
                        onPageHide(renbeTorContext)
                        AutoTrackerHelper.trackDialog(dialog, which)
                        AppMethodBeat.o(18606)
                    }).show()
        }

        AppMethodBeat.o(18619)
    }

    /**
     * Sets up the player for the overlay's videoView and attaches a VideoListener that moves the
     * queue forward; does nothing if no videoView was found.
     */
    private fun setupVideoPlayer() {
        AppMethodBeat.i(18620)
        val options = MediaPlayer.MediaPlayerOptions()
        options.mediaPlayerMode = 2
        options.videoDecodeMode = 2
        options.externalRenderMode = 1
        options.isUseNewPrivateMediaPlayerCore = true
        options.enableAsyncDNSResolver = false
        options.backupDir = "/sdcard/YPPMediaPlayer"
        options.isVideoOpaque = false

        videoView?.run {
            initialize(options, YPPVideoView.TEXTUREVIEW_CONTAINER, false)
            setVideoScalingMode(3)
            setVideoMaskMode(1)
            setListener(VideoListener(this, this@RewardGiftModule, options))
        }
        AppMethodBeat.o(18620)
    }

    /**
     * Completion and error both stop the view and call finishAnimation, so the queue moves on
     * either way.
     */
    internal class VideoListener(private val view: YPPVideoView,
                                 private val module: RewardGiftModule,
                                 private val options: MediaPlayer.MediaPlayerOptions
    ) : VideoListenerAdapter() {
        override fun onCompletion() {
            AppMethodBeat.i(18598)
            view.stop(true)
            module.finishAnimation()
            AppMethodBeat.o(18598)
        }

        override fun onError(frameworkErr: Int, implErr: Int) {
            AppMethodBeat.i(18599)
            super.onError(frameworkErr, implErr)
            view.stop(true)
            module.finishAnimation()
            AppMethodBeat.o(18599)
        }
    }

    /**
     * The flag is cleared before the poll is posted so that the poll can start the next item.
     */
    private fun finishAnimation() {
        AppMethodBeat.i(18621)
        animating = false
        playNextWrapper();
        AppMethodBeat.o(18621)
    }

    /**
     * The check is posted to the handler rather than run inline, and extra polls do no harm
     * because a poll that finds animating set or the queue empty does nothing. For example, with A
     * and B queued quickly, the first poll plays A, the second sees animating and returns, and A's
     * completion posts the poll that plays B.
     */
    private fun playNextWrapper() {
        AppMethodBeat.i(18622)
        handler?.run {
            post(object : Runnable {
                override fun run() {
                    AppMethodBeat.i(18597)
                    if (!animating && wrapperQueue?.isEmpty() == false) {
                        val item = wrapperQueue?.poll()
                        item?.run { playVideo(this) }
                        AppMethodBeat.o(18597)
                        return
                    }
                    AppMethodBeat.o(18597)
                }
            })
        }
        AppMethodBeat.o(18622)
    }

    /**
     * The first call picks the context's cache directory, or /data/data/<package>/cache if that is
     * empty, adds cacheSuffix and stores the result.
     */
    fun getCacheDirPath(): String {
        AppMethodBeat.i(18623)
        if (cacheDirPath.isEmpty()) {
            // This local shadows the field, which is why the result is stored through
            // this.cacheDirPath.
            var cacheDirPath: String? = EnvironmentService.getInstance().getContext().getCacheDir()?.getAbsolutePath()
            if (TextUtils.isEmpty(cacheDirPath)) {
                cacheDirPath = "/data/data/" + EnvironmentService.getInstance().getContext().getPackageName() + "/cache"
                Logger.e("Can't define system cache directory! '" + cacheDirPath + "' will be used.")
            }
            this.cacheDirPath = cacheDirPath + cacheSuffix
        }
        AppMethodBeat.o(18623)
        return cacheDirPath
    }

    /**
     * The flag is set before the download starts, so no other poll can start a second play while
     * the file is being fetched.
     */
    private fun playVideo(wrapper: RewardEntityWrapper) {
        AppMethodBeat.i(18624)
        animating = true
        FileDownloader.getInstance().download(object : DownloadCallback() {
            override fun getSaveDir(): String {
                AppMethodBeat.i(18607)
                var path = getCacheDirPath()
                AppMethodBeat.o(18607)
                return path
            }

            override fun getUrl(): String {
                AppMethodBeat.i(18608)
                // The gift's giftAnimation value is the download URL, or an empty string when the
                // gift or its animation is missing.
                var url =wrapper.rewardEntity?.gift?.giftAnimation ?: ""
                AppMethodBeat.o(18608)
                return url
            }

            override fun onSuccess(path: String) {
                AppMethodBeat.i(18609)
                // A result that is not a file ends this item at once, so the queue does not stall.
                if (File(path).isFile) {
                    videoView?.run {
                        // Stopping first resets any earlier video before the new source is set;
                        // playback then ends in VideoListener, which moves the queue on.
                        stop(true)
                        setDataSource(path, 3)
                        prepareAsyncToPlay()
                    }
                } else {
                    finishAnimation()
                }
                AppMethodBeat.o(18609)
            }

            // A failed download moves the queue on just like a finished video.
            override fun onFailure(e: Exception) {
                AppMethodBeat.i(18610)
                finishAnimation();
                AppMethodBeat.o(18610)
            }
        })
        AppMethodBeat.o(18624)
    }

    /**
     * Adds the wrapper and posts a poll, which starts it right away only if nothing is playing.
     */
    private fun enqueueWrapperInstance(wrapper: RewardEntityWrapper) {
        AppMethodBeat.i(18625)
        wrapperQueue?.run {
            add(wrapper)
        }
        playNextWrapper()
        AppMethodBeat.o(18625)
    }
}
