/*
 * Plays queued gift animations over a game screen and hosts a gift-selection panel, turning JSON
 * commands into native views. open() inflates and attaches an overlay holding a video view and a
 * combo track, then queues one wrapper per recipient. dispatchNext() posts to the handler and
 * takes an entry only when nothing is playing; playAnimation downloads the animation file into the
 * cache and hands it to the video view. Completion, player error and download failure all go
 * through resetPlaying, so entries play one at a time. release() creates the handler, queue and
 * user list, and until it runs the safe calls make queueing do nothing.
 */
package com.velvatra.game.reward.module

import android.content.Context
import android.os.Handler
import android.slkmedia.mediaplayer.MediaPlayer
import android.slkmedia.mediaplayer.YPPVideoView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.bridge.ShareBridgeExtended
import app.util4.ScreenUtils
import app.ralvoza.RalvoZaContext
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.velvatra.environment.EnvironmentService
import com.velvatra.game.R
import com.velvatra.game.reward.GiftPanel
import com.velvatra.game.reward.VideoListenerAdapter
import com.velvatra.game.render.GAMEMODE
import com.velvatra.game.render.YppGameCocosActivity
import com.velvatra.game.reward.model.RewardEntity
import com.velvatra.game.reward.model.RewardUserModel
import com.velvatra.game.reward.util.RewardUtils
import com.velvatra.game.reward.view.RewardComboTrackView
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import download.DownloadCallback
import download.FileDownloader
import app.log.Logger

class GiftRewardModule constructor() : ShareBridgeExtended {

    /**
     * Suffix appended to the app cache directory by getCachePath.
     */
    private val cacheDirName = "/gift-cache"

    private var giftView: View? = null
    private var videoView: YPPVideoView? = null
    private var userList: ArrayList<RewardUserModel>? = null
    private var giftPanel: GiftPanel? = null
    /**
     * Set true in playAnimation and false in resetPlaying or close; dispatchNext starts nothing
     * while it is true.
     */
    private var playing = false
    private var handler: Handler? = null
    private var pendingQueue: ConcurrentLinkedQueue<RewardEntityWrapper>? = null
    private var comboTrackView: RewardComboTrackView? = null
    /**
     * Empty until getCachePath first computes it, then reused.
     */
    private var cachePath = ""

    /**
     * Handler() binds to the calling thread's Looper, so queued playback later runs on that
     * thread; each call replaces the handler, queue and list with fresh ones.
     */
    override fun release() {
        handler = Handler()
        giftView = null
        pendingQueue = ConcurrentLinkedQueue<RewardEntityWrapper>()
        userList = ArrayList()
    }

    /**
     * Stops and frees the player and drops view references, while the handler, queue and list
     * objects stay for reuse; removing all callbacks cancels any dispatch already posted.
     */
    override fun close() {
        playing = false
        comboTrackView = null
        giftView = null
        videoView?.stop(true)
        videoView?.release()
        giftPanel = null
        videoView = null
        handler?.removeCallbacksAndMessages(null)
        userList?.clear()
        pendingQueue?.clear()
    }

    /**
     * Returns silently unless the context is a YppGameCocosActivity; the overlay is removed before
     * close() because close nulls giftView.
     */
    override fun init(contexd:Context?) {
        val context = contexd as? YppGameCocosActivity ?: return
            context.runOnUiThread {
                giftPanel?.dismiss()
                giftPanel = null
                context.createContentLayer().removeView(giftView)
                close()
            }
    }

    override fun restore(context: Context?) {
        giftPanel?.dismiss()
        giftPanel = null
    }

    /**
     * Rebuilds the list from "userList", putting "mine" first when it appears: [A, me, B] becomes
     * [me, A, B], and [A, B] stays [A, B]. The list is cleared even when there is no context or
     * panel.
     */
    override fun hideDialog(context: Context?, jsonObject: JSONObject?) {
        userList?.clear()
        context?.apply {
            giftPanel?.apply {
                val jsonArray = jsonObject?.getJSONArray("userList");
                val mine = jsonObject?.getJSONObject("mine")
                val user = Gson().fromJson(mine.toString(), RewardUserModel::class.java)
                // Stays true unless some entry's uid matches the current user, so false here means
                // "found".
                var existFlag: Boolean = true
                for (i in 0 until (jsonArray?.size ?: 0)) {
                    val cocos = jsonArray?.getJSONObject(i)
                    val entity = Gson().fromJson(cocos.toString(), RewardUserModel::class.java)
                    if (!RewardUtils.isSameUser(user.uid, entity.uid))
                        userList?.add(entity)
                    else {
                        existFlag = false
                    }
                }
                if (!existFlag) {
                    userList?.add(0, user)
                }
                userList?.apply { giftPanel?.setUserList(this) }

            }
        }
    }

    /**
     * A non-empty "balance" is forwarded to the open panel; code 300100 shows a confirmation
     * dialog whose positive button opens the wallet route.
     */
    override fun showDialog(context: Context?, jsonObject: JSONObject?) {
        jsonObject?.run {
            val balance = getString("balance")
            val code = getInteger("code")?.toInt()
            if (RewardUtils.isNotEmpty(balance)) {
                giftPanel?.apply {
                    this.setBalance(balance)
                }
            }

            if (code == 300100) {
                LuxAlertDialog.Builder(context)
                    .setTitle("余额不足")
                    .setMessage("账户余额不足，是否充值？")
                    .setNeutralButton("取消", null)
                    .setPositiveButton(
                        "立即充值"
                    ) { dialog, which ->
                        ARouter.getInstance().build("/basewallet/emptyEntry").navigation()
                        // Dismisses and drops the gift panel after navigating away.
                        restore(context);
                    }
                    .show()

            }
        }

    }

    override fun open(context: Context?, jsonObject: JSONObject?) {
        val data = jsonObject?.getString("data")
        val rewardEntity = Gson().fromJson(data.toString(), RewardEntity::class.java)
        //init GiftAnimationView

        if (giftView == null || !(giftView!!.isAttachedToWindow)) {
            // Reached when there is no overlay yet or it was detached, for example after init
            // removed it, so a new one is inflated.
            giftView = null
            giftView = context?.run {
                var l = LayoutInflater.from(context)
                l.inflate(R.layout.rv_gift_animation, null)
            }
            comboTrackView = giftView?.findViewById<RewardComboTrackView>(R.id.comboTrackView)
            videoView =
                giftView?.findViewById<YPPVideoView>(R.id.videoView)
            // Must follow the lookup above, since setupPlayer configures whatever videoView now
            // holds.
            setupPlayer();

            comboTrackView?.run {
                var params = this.layoutParams as ConstraintLayout.LayoutParams
                // Top margin is 271 dp in pixels plus the status bar height; if dpToPx gives 813
                // and the bar is 72 px, the margin is 885 px.
                params.topMargin =
                    ScreenUtils.dpToPx(271f) + context?.let { ScreenUtils.getStatusBarHeight(it) }!!;
                this.layoutParams = params
            }
            // Only this activity type gets the overlay attached; otherwise it stays detached and
            // the next open inflates a new one.
            if (context is YppGameCocosActivity) context.createContentLayer()
                .addView(
                    giftView
                );

        }
        // Each recipient queues a wrapper that shares the same entity and differs only by index,
        // so three recipients mean three plays in turn; nothing is queued while videoView is null.
        for ((i, item) in rewardEntity!!.toUserList!!.withIndex()) {
            videoView?.run {
                val wrapper = RewardEntityWrapper()
                wrapper.rewardEntity = rewardEntity
                wrapper.index = i
                enqueueWrapper(wrapper)
            }
        }
    }

    /**
     * Reads game and room identifiers, the user list and preselected users, then builds and shows
     * a GiftPanel that reports results through callback.
     */
    override fun openWithResult(
        context: Context?,
        jsonObject: JSONObject?,
        callback: (String, Int, Int, List<String>?) -> Unit
    ) {
        userList?.clear()
        context?.run {
            val cocos = jsonObject
            val gameId = cocos?.getString("gameId")
            val roomId = cocos?.getString("roomId")
            val jsonArray = cocos?.getJSONArray("userList")
            val mine = cocos?.getJSONObject("mine")
            val gamePlayerMode = cocos?.getInteger("gamePlayerMode") ?: 0
            val sourceConfig = cocos?.getString("gameSourceConfig")
            val seleteUsers = cocos?.getJSONArray("selectedUserList")?.toString()
            val selectedUserList = JSONObject.parseArray(seleteUsers, String::class.java)
            val user = Gson().fromJson(mine.toString(), RewardUserModel::class.java)

            // Returns after userList was already cleared, so a rejected call still empties the
            // list.
            if (RewardUtils.isEmpty(gameId) || RewardUtils.isEmpty(roomId)) {
                RalvoZaContext.getInstance().eventListener?.sendMessage("参数错误");
                return;
            }
            var existFlag: Boolean = true
            for (i in 0 until (jsonArray?.size ?: 0)) {
                val cocos = jsonArray?.getJSONObject(i)
                val entity = Gson().fromJson(cocos.toString(), RewardUserModel::class.java)
                if (!RewardUtils.isSameUser(user.uid, entity.uid))
                    userList?.add(entity)
                else {
                    existFlag = false
                }
            }
            // In multiplayer mode the current user goes first; in other modes a matching current
            // user is left out entirely.
            if (!existFlag && gamePlayerMode == GAMEMODE.MULTI.modeId) {
                userList?.add(0, user)
            }
            giftPanel = null
            // The panel receives this same list instance, which later calls to hideDialog clear
            // and refill.
            giftPanel = userList?.run {
                GiftPanel.create(
                    selectedUserList,
                    gamePlayerMode,
                    gameId,
                    roomId,
                    sourceConfig,
                    this,
                    callback
                )
            }

            // Both listeners clear the field, so later showDialog or restore calls do not reach a
            // dismissed panel.
            giftPanel?.setOnDismissListener {
                giftPanel?.dismiss()
                giftPanel = null
            }
            giftPanel?.setOnCancelListener {
                giftPanel?.dismiss()
                giftPanel = null
            }
            // The cast throws if the context is not a FragmentActivity.
            giftPanel?.show((this as FragmentActivity).supportFragmentManager);

        }
    }


    /**
     * Configures videoView and attaches a listener that reports back to this module, so a finished
     * or failed clip moves the queue on.
     */
    private fun setupPlayer() {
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
            setListener(GiftVideoListener(this, this@GiftRewardModule, options))
        }
    }

    /**
     * Shared exit for every playback outcome: clears the flag and tries the next queued entry.
     */
    private fun resetPlaying() {
        playing = false
        dispatchNext()
    }

    /**
     * The check runs inside the posted task, so several dispatches queued during one playback
     * start only one new entry.
     */
    private fun dispatchNext() {
        handler?.post(object : Runnable {
            override fun run() {
                if (!playing && pendingQueue?.isEmpty() == false) {
                    val wrapper = pendingQueue?.poll()
                    wrapper?.apply { playAnimation(wrapper)
                    }
                }
            }
        })
    }

    /**
     * Resolves once to the app cache directory plus the suffix, for example
     * /data/user/0/pkg/cache/gift-cache, using /data/data/<package>/cache when the cache dir path
     * is empty.
     */
    fun getCachePath(): String {
        if (cachePath.isEmpty()) {
            var dir: File? = EnvironmentService.getInstance().context.cacheDir
            var cacheDirPath: String? = dir?.absolutePath
            if (TextUtils.isEmpty(cacheDirPath)) {
                cacheDirPath =
                    "/data/data/" + EnvironmentService.getInstance().context.packageName + "/cache"
                Logger.e("Can't define system cache directory! '" + cacheDirPath + "%s' will be used.")

            }
            cachePath = cacheDirPath + cacheDirName
        }
        return cachePath
    }

    /**
     * The flag is set before the download begins so that dispatches arriving meanwhile wait; the
     * combo track is bound at once, before the file exists.
     */
    private fun playAnimation(wrapper: RewardEntityWrapper) {
        playing = true
        comboTrackView?.bindReward(wrapper);
        FileDownloader.getInstance().download(object : DownloadCallback() {
            override fun getSaveDir(): String {
                return getCachePath()
            }

            override fun getUrl(): String {
                // A missing gift or animation gives an empty URL.
                return wrapper.rewardEntity?.gift?.giftAnimation ?: ""
            }

            override fun onSuccess(path: String) {
                val file = File(path)
                val isFile = file.isFile()
                // A downloaded path that is not a regular file skips to the next entry.
                if (isFile) {
                    videoView?.run {
                        // Stops the previous clip before switching source so two streams never
                        // overlap.
                        stop(true)
                        setDataSource(
                            path.toString(),
                            3
                        )
                        prepareAsyncToPlay()
                    }
                } else {
                    resetPlaying()
                }
            }

            override fun onFailure(e: Exception) {
                resetPlaying()
            }
        })
    }

    /**
     * Adds to the tail and immediately attempts playback, which starts only when idle.
     */
    private fun enqueueWrapper(item: RewardEntityWrapper) {
        pendingQueue?.add(item)
        dispatchNext()
    }

    /**
     * Invokes the given callback at once with 10, before returning.
     */
    override fun setCallback(callback: (Int) -> Unit) {
        callback.invoke(10)
    }

    /**
     * Stops the video on completion or error and moves the module's queue on to the next entry.
     */
    class GiftVideoListener(
        private val videoView: YPPVideoView,
        private val module: GiftRewardModule,
        private val options: MediaPlayer.MediaPlayerOptions
    ) :
        VideoListenerAdapter() {
        override fun onCompletion() {
            videoView.stop(true)
            module.resetPlaying()
        }

        override fun onError(what: Int, extra: Int) {
            super.onError(what, extra)
            videoView.stop(true)
            module.resetPlaying()

        }

    }

}
