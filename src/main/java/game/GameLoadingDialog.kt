/*
 * Shows a loading dialog while a game package is fetched and unpacked into the cache, then opens
 * the route and closes itself. initViews reads gameKey from the route's query string and starts a
 * DoricDownloader download with progress. On success it hands the returned path to loadGame on a
 * new thread. loadGame picks a directory under cacheDir/cocos, clears stale data and calls
 * downloadGame, whose CocosUtils progress goes through progressHandler to the bar. setRoute must
 * be called before the views are built. downloadingPath and loadStatus carry state between these
 * steps.
 */
package game

import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.downloader.DoricDownloader
import app.gamereport.GameStatReporter
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.game.cocos.CocosUtils
import app.gift.select.BaseDialogFragment
import apng.ApngDrawable
import java.io.File

class GameLoadingDialog: BaseDialogFragment() {
    private var gameKey: String?
    private var downloadingPath: String? = null
    private var route: String?
    private var loadStatus: HashMap<String, Boolean>
    init {
        gameKey = ""
        route = ""
        loadStatus = HashMap()
    }

    /**
     * Receives CocosUtils progress sent by downloadGame and shows the layout if it is still
     * hidden.
     */
    private val progressHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (mRootView?.findViewById<LinearLayout>(app.res.AppResources.ChatViewIds.progressLayout)?.visibility == View.GONE) {
                mRootView?.findViewById<LinearLayout>(app.res.AppResources.ChatViewIds.progressLayout)?.visibility = View.VISIBLE
            }
            // the download fills the first 80% of the bar, this phase the remaining 20%
            mRootView?.findViewById<ProgressBar>(app.res.AppResources.ChatViewIds.progressBar)?.apply {
                // For example, arg1 50 gives 80 + 10 = 90.
                this.progress = (80 + msg.arg1 * 0.2).toInt()
            }
        }
    }

    fun setRoute(route: String?) {
        this.route = route
    }

    /**
     * Returns the decoded value of the first gameKey pair in the query, or an empty string. For
     * example, "x?a=1&gameKey=ab%20c" gives "ab c".
     */
    private fun parseGameKey(route: String):String {
        var index = route.indexOf("?");
        if (index >= 0) {
            var query = route.substring(index + 1);
            if (!TextUtils.isEmpty(query)) {
                var elements =  query.split(Regex("&")).toTypedArray();
                for(element in elements) {
                    index = element.indexOf("=");
                    // Skips pairs whose '=' is the first or last character, so an empty key or an
                    // empty value never matches.
                    if (index > 0 && index < element.length - 1) {
                        var key = element.substring(0, index);
                        key = Uri.decode(key);
                        var value = element.substring(index + 1);
                        value = Uri.decode(value);
                        if (key == "gameKey"){
                            return value
                        }
                    }
                }
            }
        }
        return ""
    }

    fun cancelDownload() {
        DoricDownloader.getInstance(context).cancelAll()
    }

    override fun initViews() {
        var gif = ApngDrawable.create(context, app.res.AppResources.Drawable1.loadingAnim)
        mRootView.findViewById<ImageView>(app.res.AppResources.ChatViewIds.loadingImage).setImageDrawable(gif);
        val parsedKey = parseGameKey(this.route ?: "")
        this.gameKey = parsedKey
        // A repeated initViews for a key already being downloaded returns here without starting a
        // second download.
        if (this.downloadingPath?.contains(parsedKey) == true) {
            //正在下载，不需要重复下载
            return
        }
        // onError and onResult reset this to null, so a later initViews can start again.
        downloadingPath = this.gameKey
        Log.i("YppGameActivity", "-------- download start---------- ${this.gameKey}");
        DoricDownloader.getInstance(context).downloadWithProgress(
                this.gameKey,
                object : DoricDownloader.DownloadCallback {
                    override fun onError(e: Exception?) {
                        Log.i("YppGameActivity", "---download failed---${this@GameLoadingDialog.gameKey}: ${e?.message}");
                        GameStatReporter.getInstance()
                            .report("YPPGAME", "cocosDownload", "cocos游戏包下载失败", e?.message);
                        // On failure, shows the failed image and text and hides the bar, but keeps
                        // its layout visible.
                        mRootView?.findViewById<ImageView>(app.res.AppResources.ChatViewIds.loadingImage)?.setImageResource(app.res.AppResources.Drawable2.loadFailed)
                        mRootView?.findViewById<TextView>(app.res.AppResources.ChatViewIds.failedText)?.visibility = View.VISIBLE
                        mRootView?.findViewById<ProgressBar>(app.res.AppResources.ChatViewIds.progressBar)?.visibility = View.GONE
                        mRootView?.findViewById<LinearLayout>(app.res.AppResources.ChatViewIds.progressLayout)?.visibility = View.VISIBLE
                        downloadingPath = null
                    }

                    override fun onResult(path: String?, isNew: Boolean) {
                        Log.i("YppGameActivity", "---download success---：$path; isNew: ${isNew}");
                        // loadGame deletes directories and starts a download, so it runs on its
                        // own thread rather than the callback's.
                        Thread(Runnable {
                            loadGame(path, isNew)
                        }).start();
                        downloadingPath = null
                    }

                    override fun onProgress(progress: Int) {
                        if (mRootView != null && context != null) {
                            mRootView?.findViewById<LinearLayout>(app.res.AppResources.ChatViewIds.progressLayout)?.apply {
                                this.visibility = View.VISIBLE
                            }
                            mRootView?.findViewById<ProgressBar>(app.res.AppResources.ChatViewIds.progressBar)?.apply {
                                // The download stage covers 0 to 80. For example, 50 gives 40.
                                this.progress = (progress * 0.8).toInt()
                            }
                        }
                    }
                })
        mRootView?.findViewById<View>(app.res.AppResources.ChatViewIds.closeButton)?.apply {
            setOnClickListener {
                dismissDialog()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending progress messages so handleMessage does not touch the views after destroy.
        progressHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Downloads into cachePath. When target is given, the finished cachePath is renamed to target,
     * so target exists only after a complete download.
     */
    private fun downloadGame(url: String?, cachePath: String, target: String?) {
        try {
            CocosUtils.download(url, cachePath, object : CocosUtils.DownloadListener {
                override fun onProgress(process: Int) {
                    val message: Message = progressHandler.obtainMessage()
                    message.arg1 = process
                    progressHandler.sendMessage(message)
                }

                override fun onComplete() {
                    if (target != null) {
                        var cacheFile = File(cachePath)
                        var targetFile = File(target)
                        cacheFile.renameTo(targetFile)
                    }
                    // Records completion before navigating. The route is opened only if the dialog
                    // is still showing.
                    loadStatus[gameKey!!] = true
                    if (dialog?.isShowing == true) {
                        ARouter.getInstance().build(route).navigation()
                        this@GameLoadingDialog.dismissDialog()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadGame(url: String?, isNew: Boolean) {
        // For example, a cache directory ".../cache" and gameKey "abc" give ".../cache/cocos/abc".
        var cachePath: String = context?.cacheDir?.absolutePath + "/cocos/" + gameKey;
        // Rejects keys such as "../x" whose resolved path falls outside the cocos directory.
        if (!isInsideCocosDir(cachePath)) {
            Log.i("YppGameActivity", "---invalid game path---${this.gameKey}");
            return
        }
        // For a new package, any existing directory is removed and the key is marked unfinished
        // before the download goes straight into cachePath.
        if (isNew) {
            var destinate = File(cachePath);
            if (destinate.exists()) {
                if (destinate.isDirectory) {
                    CocosUtils.deleteDir(destinate)
                }
            }
            loadStatus[gameKey!!] = false
            downloadGame(url, cachePath, null)
        } else {
            // With no cached copy, a leftover "_temp" directory is cleared and the download is
            // renamed into place only when done.
            if (!File(cachePath).exists()) {
                var destinate = File("${cachePath}_temp");
                if (destinate.exists()) {
                    if (destinate.isDirectory) {
                        CocosUtils.deleteDir(destinate)
                    }
                }
                downloadGame(url, "${cachePath}_temp", cachePath)
            } else {
                // A cached directory still marked false is mid-download. Its onComplete will
                // navigate, so this call does not.
                if (loadStatus.containsKey(gameKey) && loadStatus[gameKey] == false) {
                    return
                }
                if (dialog?.isShowing == true) {
                    ARouter.getInstance().build(route).navigation()
                    this@GameLoadingDialog.dismissDialog()
                }
            }
        }
    }

    private fun isInsideCocosDir(path: String): Boolean {
        // Comparing against base plus a separator keeps a sibling such as "cocos2" from counting
        // as inside, and excludes the base itself.
        val base = File(context?.cacheDir?.absolutePath + "/cocos").canonicalFile
        val file = File(path).canonicalFile
        return file.path.startsWith(base.path + File.separator)
    }

    override fun getLayoutId(): Int {
        return app.res.AppResources.layout.yuyinroom_layout_dialog_loading
    }

    private var viewCache:HashMap<Int,View>? = null

    /**
     * Looks ids up in viewCache. On a miss it searches the fragment's view, stores the result and
     * returns it. It returns null if the fragment has no view.
     */
    fun findCachedView(viewId:Int):View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(viewId)
        if (view == null) {
            view = getView()?:return null
            view.let {
                viewCache!!.put(viewId,it.findViewById<View>(viewId))
                return view?.findViewById(viewId)
            }
        }else {
            return view
        }

    }

    /**
     * Dims the window behind the dialog to 70%.
     */
    override fun getDimAmount(): Float = 0.7f

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops findCachedView from returning views of a destroyed hierarchy.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
