/*
 * A dialog-fragment form of the capture-and-share page, built through newInstance, which packs url
 * and shareData into its arguments. initViews reads them back, enables whole-document drawing and
 * adds an H5Fragment2 as a child fragment, with loadingDelegate as its page delegate. The save
 * button captures and stores the page straight away, with no permission request. Sharing encodes
 * the saved file or a fresh capture into shareData, and the payload also carries shareMode 1. It
 * goes to the page as "share_openSharePicker". Tapping outside does not cancel the dialog.
 */
package com.velvatra.android.h5container.plugin.page

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.H5Fragment2
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.util.ImageUtils
import com.velvatra.android.h5container.util.ScreenshotUtils
import app.h5.page.H5LoadingPage
import res.R
import app.toast.ToastUtils
import app.gift.select.BaseDialogFragment
import uiutils.ActivityUtils
import java.io.File

class WebViewShareDialog : BaseDialogFragment() {
    companion object Factory{
        private const val URL_KEY = "url"
        private const val SHARE_DATA_KEY = "shareData"

        /**
         * Preferred constructor: initViews reads both keys via requireArguments, which throws when
         * no arguments bundle was set.
         */
        fun newInstance(url: String, shareData: String): WebViewShareDialog {
            val dialog = WebViewShareDialog()
            val args = Bundle()
            args.putString(URL_KEY, url)
            args.putString(SHARE_DATA_KEY, shareData)
            dialog.arguments = args
            return dialog
        }
    }

    override fun getLayoutId(): Int  = R.layout.dialog_webview_share

    private var url = ""
    private var shareData = ""
    private var loadingDialog: Dialog? = null
    private var webFragment: H5Fragment2? = null
    private var shareImage: File? = null

    /**
     * Uses the fragment's context, which is null when detached, so no loading dialog is created in
     * that state.
     */
    private val loadingDelegate = object :H5LoadingPage(true, false){
        override fun showPage(): Boolean {
            if (!ActivityUtils.isInvalid(context)) {
                if (loadingDialog == null) {
                    loadingDialog = context?.let { ToastUtils.showLoading(it) }
                } else {
                    loadingDialog?.show()
                }
            }
            return true
        }

        // Validity is checked on the dialog's own context rather than the fragment's.
        override fun hideLoading(): Boolean {
            if (loadingDialog != null && loadingDialog?.isShowing == true
                && !ActivityUtils.isInvalid(loadingDialog?.context)
            ) {
                loadingDialog?.dismiss()
            }
            return true
        }

    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the DialogFragment's dialog has been created by then.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun initViews() {
        url = requireArguments().getString(URL_KEY) ?: ""
        shareData = requireArguments().getString(SHARE_DATA_KEY) ?: ""
        
        // 启用整个文档绘制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw()
        }

        webFragment = H5Fragment2().apply {
            setPageDelegate(loadingDelegate)
        }
        val bundle = Bundle()
        bundle.putString(URL_KEY, url)
        webFragment?.arguments = bundle
        // The child fragment manager keeps the web page inside this dialog's view and lifecycle.
        ActivityUtils.addChildFragment(childFragmentManager, webFragment!!, R.id.web_container)

        mRootView.findViewById<TextView>(R.id.tv_save_img).setOnClickListener {
                // Captures and saves immediately; the resulting file is what a later share will
                // encode.
                val rootViewDraw = ScreenshotUtils.captureWebView(loadingDelegate.webView as WebView?)
                shareImage = ScreenshotUtils.saveBitmap(context, rootViewDraw)
                ToastUtils.showShortToast("")
        }

        mRootView.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            dismiss()
        }

        mRootView.findViewById<TextView>(R.id.tv_share).setOnClickListener {
            dispatchShare()
        }
    }

    override fun getHeightRatio() = 1f

    private fun dispatchShare() {
        if (shareData.isBlank()) {
            ToastUtils.showShortToast("")
            return
        }
        // With a saved file that file is encoded, otherwise a new capture is taken; a null result
        // means parsing failed.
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
     * Parses shareData and adds shareMode 1, contentType 1 and mediaContent {imageData: base64 of
     * a capture taken now}.
     */
    private fun buildShareJsonFromScreenshot(): JSONObject? {
        val rootViewDraw = ScreenshotUtils.captureWebView(loadingDelegate.webView as WebView?)
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSON.parseObject(shareData)
            jsonObject.put("shareMode", 1)
            jsonObject.put("contentType", 1)
            val jsonObject1 = JSONObject()
            jsonObject1.put("imageData", ImageUtils.encodeBitmapToBase64(rootViewDraw))
            jsonObject.put("mediaContent", jsonObject1)
        } catch (e: Exception) {
        }
        return jsonObject
    }
    /**
     * Same fields as the screenshot variant but encodes shareImage, which the caller has already
     * checked is non-null.
     */
    private fun buildShareJsonFromFile(): JSONObject? {
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSON.parseObject(shareData)
            jsonObject.put("shareMode", 1)
            jsonObject.put("contentType", 1)
            val jsonObject1 = JSONObject()
            jsonObject1.put("imageData", ImageUtils.encodeFileToBase64(shareImage!!))
            jsonObject.put("mediaContent", jsonObject1)
        } catch (e: Exception) {
        }
        return jsonObject
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
