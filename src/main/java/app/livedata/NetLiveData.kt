/*
 * Turns Rx Flowable streams of ResponseResult into LiveData and back into callbacks.
 * subscribeResult attaches a ResultSubscriber that posts each success, failure or error as an
 * ApiResponse into a MutableLiveData. asLiveData chooses that LiveData, either fresh or shared by
 * tag from a NetViewModel, and hands the subscription to the view model. observeResult then
 * attaches a ResultObserver that routes each ApiResponse to the caller's lambdas.
 */
package app.livedata

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tg.ui.base.net.ApiResponse
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

/**
 * 使用方式：
 *      val source = createSource<T>()
 *      flowable.subscribeResult(source)
 *
 * @see NetViewModel
 */
fun <T> createSource() = MutableLiveData<T>()

@JvmOverloads
fun <T : Any> Flowable<ResponseResult<T>>.subscribeResult(showErrorToast: Boolean = false): Disposable {
    // The anonymous subclass overrides nothing, so outcomes reach only ResultSubscriber's own
    // handling and nothing is published.
    return subscribeWith(object : ResultSubscriber<T>(showErrorToast) {})
}

@JvmOverloads
fun <T : Any> Flowable<ResponseResult<T>>.subscribeResult(liveData: MutableLiveData<ApiResponse<T>>, showErrorToast: Boolean = false): Disposable {
    return subscribeWith(object : ResultSubscriber<T>(showErrorToast) {
        override fun onSuccess(model: T) {
            super.onSuccess(model)
            // postValue works from any thread, but values posted before the main thread runs may
            // collapse so only the latest reaches observers.
            liveData.postValue(ApiResponse(model))
        }

        override fun onFailure(responseResult: ResponseResult<T>?) {
            super.onFailure(responseResult)
            // Every argument is read null-safely, so a null responseResult still posts an
            // ApiResponse built from four nulls.
            liveData.postValue(ApiResponse(responseResult?.code,
                    responseResult?.msg, responseResult?.data, responseResult?.ext))
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Errors carry an empty code string plus the throwable's message, which may itself be
            // null.
            liveData.postValue(ApiResponse("", e.message))
        }
    })
}

@JvmOverloads
fun <T : Any, VM : NetViewModel> Flowable<ResponseResult<T>>.asLiveData(vm: VM, liveDataTag: String? = null,
                                   showErrorToast: Boolean = false): LiveData<ApiResponse<T>> {
    // A null or empty tag gives a private new LiveData; a non-empty tag returns the same instance
    // on every call, so repeated requests with that tag feed one observable. The !! holds because
    // getOrCreateSource returns null only for an empty tag, which this branch excludes.
    val liveData = if (TextUtils.isEmpty(liveDataTag)) createSource() else vm.getOrCreateSource<ApiResponse<T>>(liveDataTag!!)!!
    vm.addDisposable(subscribeResult(liveData, showErrorToast))
    return liveData
}

@JvmOverloads
fun <T> LiveData<ApiResponse<T>>?.observeResult(owner: LifecycleOwner, onData: (data: T) -> Unit,
                           onFailure: ((result: ApiResponse<T>) -> Unit)? = null,
                           onEmpty: (() -> Unit)? = null) {
    // A null receiver attaches nothing.
    this?.run {
        // When hasObservers() is true no observer is attached.
        if (hasObservers()) return@run
        observe(owner, object : ResultObserver<T>() {
            override fun onSuccess(data: T) = onData(data)

            override fun onEmpty() {
                onEmpty?.invoke()
            }

            override fun onFailure(result: ApiResponse<T>) {
                super.onFailure(result)
                onFailure?.invoke(result)
            }
        })
    }
}
