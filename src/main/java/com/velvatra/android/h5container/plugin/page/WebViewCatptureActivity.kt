/*
 * Hosts a web page from the "url" extra in an H5Fragment2 and lets the user capture it as an image
 * to save or share. onCreate turns on whole-document drawing before the fragment's WebView can
 * exist, attaches the fragment with loadingDelegate as its page delegate, and wires the save, back
 * and share buttons. The capture steps read the WebView through loadingDelegate.webView. Saving
 * keeps the written file in shareImage, and sharing encodes either that file or a fresh capture
 * into the shareData JSON. That JSON is sent to the page as a "share_openSharePicker" event.
 */
package com.velvatra.android.h5container.plugin.page

import android.Manifest
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velvatra.android.h5container.H5Fragment2
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.util.ImageUtils
import com.velvatra.android.h5container.util.ScreenshotUtils
import com.velvatra.lux.base.BaseActivity
import app.h5.page.H5LoadingPage
import res.R
import io.reactivex.functions.Consumer as ValueConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import app.toast.ToastUtils
import uiutils.ActivityUtils
import java.io.File

/**
 * 网页截图分享页
 */
class WebViewCatptureActivity : BaseActivity(){

    override fun getLayoutId(): Int  = R.layout.activity_webview_capture


    /**
     * Page delegate passed to the fragment; its webView property is what every capture in this
     * activity reads and casts to WebView.
     */
    private val loadingDelegate = object :H5LoadingPage(true, false){
        // Builds the loading dialog on the first call and re-shows the same instance afterwards;
        // nothing is shown once the activity is invalid, and true is returned either way.
        override fun showPage(): Boolean {
            if (!ActivityUtils.isInvalid(this@WebViewCatptureActivity)) {
                if (loadingDialog == null) {
                    loadingDialog = ToastUtils.showLoading(this@WebViewCatptureActivity)
                } else {
                    loadingDialog?.show()
                }
            }

            return true
        }

        // Dismisses only a dialog that exists and is showing, and only while the activity is still
        // valid.
        override fun hideLoading(): Boolean {
            if (loadingDialog != null && loadingDialog?.isShowing == true
                && !ActivityUtils.isInvalid(this@WebViewCatptureActivity)
            ) {
                loadingDialog?.dismiss()
            }
            return true
        }
    }
    private var webFragment: H5Fragment2? = null
    private var url = ""
    private var shareData = ""
    private var loadingDialog: Dialog? = null
    /**
     * Null until a save succeeds; once set, sharing encodes this file instead of taking a new
     * capture.
     */
    private var shareImage: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Missing extras become empty strings, so a blank shareData stops dispatchShare before any
        // JSON is built.
        url = intent.getStringExtra("url") ?: ""
        shareData = intent.getStringExtra("shareData") ?: ""
        
        // 启用整个文档绘制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // WebView needs this before any WebView instance is created, which is why it runs
            // before the fragment is added; otherwise only the visible part is drawn.
            WebView.enableSlowWholeDocumentDraw()
        }

        webFragment = H5Fragment2().apply {
            setPageDelegate(loadingDelegate)
        }
        val bundle = Bundle()
        bundle.putString("url", url)
        webFragment?.arguments = bundle
        ActivityUtils.addFragment(supportFragmentManager, webFragment!!, R.id.web_container)

        findViewById<TextView>(R.id.tv_save_img).setOnClickListener {
            // Requesting several permissions emits a single Boolean that is true only when all of
            // them are granted.
            RxPermissions(this@WebViewCatptureActivity).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ValueConsumer<Any> {
                    override fun accept(o: Any) {
                        if (o as Boolean) {
                            // Captures at tap time, so the file reflects the page as it is
                            // currently loaded.
                            val rootViewDraw = ScreenshotUtils.captureWebView(loadingDelegate.webView as WebView?)
                            shareImage = ScreenshotUtils.saveBitmap(this@WebViewCatptureActivity, rootViewDraw)
                            ToastUtils.showShortToast("")

                        } else {
                            ToastUtils.showShortToast("")
                        }
                    }
                })
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        
        findViewById<TextView>(R.id.tv_share).setOnClickListener {
            dispatchShare()
        }
    }



    private fun dispatchShare() {
        if (shareData.isBlank()) {
            ToastUtils.showShortToast("")
            return
        }
        // Example: after a save, shareImage is non-null and the file is encoded; with no save, the
        // page is captured again now.
        var jsonObject = if(shareImage != null) buildShareJsonFromFile() else buildShareJsonFromScreenshot()
        if (jsonObject == null){
            ToastUtils.showShortToast("")
            return
        }
        H5Event("share_openSharePicker", jsonObject).let {
            webFragment?.getWebContext()?.dispatchEvent(it)
        }

    }

    /**
     * Parses shareData, then adds contentType 1 and mediaContent {imageData: base64}; e.g.
     * {"title":"a"} becomes {"title":"a","contentType":1,"mediaContent":{"imageData":"..."}}. A
     * parse failure leaves null, which dispatchShare handles by stopping.
     */
    private fun buildShareJsonFromScreenshot(): JSONObject? {
        val rootViewDraw = ScreenshotUtils.captureWebView(loadingDelegate.webView as WebView?)
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSON.parseObject(shareData)
            jsonObject.put("contentType", 1)
            val jsonObject1 = JSONObject()
            jsonObject1.put("imageData", ImageUtils.encodeBitmapToBase64(rootViewDraw))
            jsonObject.put("mediaContent", jsonObject1)
        } catch (e: Exception) {
        }
        return jsonObject
    }
    /**
     * Same output shape as the screenshot variant, but encodes the saved file; it is only called
     * when shareImage is non-null.
     */
    private fun buildShareJsonFromFile(): JSONObject? {
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSON.parseObject(shareData)
            jsonObject.put("contentType", 1)
            val jsonObject1 = JSONObject()
            jsonObject1.put("imageData", ImageUtils.encodeFileToBase64(shareImage!!))
            jsonObject.put("mediaContent", jsonObject1)
        } catch (e: Exception) {
        }
        return jsonObject
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun isTransparentStatusBar() = true

    override fun isStatusBarDarkText() = false

}
