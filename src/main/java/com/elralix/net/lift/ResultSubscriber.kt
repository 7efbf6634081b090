/*
 * Routes each ResponseResult by its code and turns stream errors into toasts. A code equal to
 * "8000" counts as success, and the payload goes to both the deprecated onSuccess(T) and
 * onSuccesses. Any other code, or a null result, goes to onFailure, and a non-null failed result
 * is then passed to every interceptor subscriber in YppRetrofitInterceptorsStaticHolder. onError
 * only shows toasts and never calls onFailure. All toasts go through ApiServiceManager unless a
 * subclass overrides showToast.
 */
package com.elralix.net.lift

import android.net.ParseException
import android.text.TextUtils
import com.google.gson.JsonParseException
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.interceptor.YppRetrofitInterceptorsStaticHolder
import com.velvatra.environment.EnvironmentService
import device.NetworkUtil2
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.subscribers.DisposableSubscriber
import org.json.JSONException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * @Description: 请求结果订阅者
 */
open class ResultSubscriber<T>(
    /** 只有捕获到网络异常后才会自动toast提示 */
    private val netErrorToast: Boolean = false
) : DisposableSubscriber<ResponseResult<T>>() {

    companion object {
        const val CODE_SUCCESS_8000: String = "8000"

        /**
         * TextUtils.equals treats null as unequal to "8000", so a null code is a failure; "8001"
         * is also a failure.
         */
        fun isSuccess(code: String?): Boolean {
            return TextUtils.equals(CODE_SUCCESS_8000, code)
        }
    }

    /**
     * @Description 请重写onSuccesses()方法，5月15号移除此方法
     */
    @Deprecated("请重写onSuccesses()方法，5月15号移除此方法")
    protected open fun onSuccess(model: T) {}

    override fun onNext(responseModel: ResponseResult<T>?) {
        try {
            if (responseModel != null) {
                if (isSuccess(responseModel.code)) {
                    onSuccess(responseModel)
                } else {
                    // onFailure runs first, then each global interceptor gets the failed result
                    // plus this subscriber.
                    onFailure(responseModel)
                    YppRetrofitInterceptorsStaticHolder.mInterceptorDisposableSubscribers.forEach {
                        it.onInterceptor(responseModel, this)
                    }
                }
            } else {
                // A null result still reaches onFailure, which turns it into the pair ("", "").
                onFailure(null)
            }
        } catch (ignore: Exception) {
            // Exceptions thrown by subclass callbacks go to RxJava's global error handler, not to
            // this subscriber's onError.
            RxJavaPlugins.onError(ignore)
        }
    }

    /**
     * True only when the constructor flag is set and the device currently has no network.
     */
    protected fun needNetErrorToast(): Boolean {
        if (netErrorToast
            && !NetworkUtil2.isNetworkAvailable(EnvironmentService.getInstance().getContext())
        ) {
            return true
        }
        return false
    }

    override fun onError(e: Throwable) {
        // The no-network toast wins; debug builds fall back to a type-based toast, and release
        // builds with a network show nothing.
        if (needNetErrorToast()) {
            showToast(Constants.NO_NETWORK_ERROR)
        } else if (EnvironmentService.getInstance().isDebug()) {
            showExceptionToast(e)
        }
    }

    override fun onComplete() {

    }

    /**
     * Both callbacks get the same data, so a subclass that overrides either one still receives it.
     */
    protected open fun onSuccess(responseResult: ResponseResult<T>) {
        onSuccess(responseResult.data)
        onSuccesses(responseResult.data)
    }

    protected open fun onSuccesses(model: T) {}

    protected open fun onFailure(code: String, msg: String) {}

    protected open fun onFailure(responseResult: ResponseResult<T>?) {
        if (responseResult != null) {
            onFailure(responseResult.code, responseResult.msg)
        } else {
            onFailure("", "")
        }
    }

    protected open fun showToast(msg: String) {
        ApiServiceManager.getInstance().showToast(msg)
    }

    protected fun showExceptionToast(e: Throwable) {
        // JSON and parse errors are checked first. ConnectException checks the network again: with
        // a network it shows the server-failure message, without one the no-network message. Other
        // exception types show no toast.
        if (e is JsonParseException || e is JSONException || e is ParseException) {
            showToast(Constants.JSON_PARSER_ERROR)
        } else if (e is UnknownHostException) {
            showToast(Constants.UNKNOWN_HOST_ERROR)
        } else if (e is SocketTimeoutException) {
            showToast(Constants.TIMEOUT_ERROR)
        } else if (e is ConnectException) {
            if (NetworkUtil2.isNetworkAvailable(EnvironmentService.getInstance().getContext())) {
                showToast(Constants.SERVER_CONNECT_FAILED_ERROR)
            } else {
                showToast(Constants.NO_NETWORK_ERROR)
            }
        }
    }

}
