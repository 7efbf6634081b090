/*
 * Splits each ApiResponse into failure when success is false, success when it is true with a
 * non-null result, and empty otherwise.
 */
package app.livedata

import androidx.lifecycle.Observer
import com.tg.ui.base.net.ApiResponse

/**
 * 观察[ApiResponse]的抽象基类
 */
abstract class ResultObserver<T> : Observer<ApiResponse<T>> {

    override fun onChanged(t: ApiResponse<T>) {
        dispatchResult(t)
    }

    open fun dispatchResult(result: ApiResponse<T>?) {
        if (result == null) return
        if (!result.success) {
            onFailure(result)
        } else if (hasData(result)) {
            // An override of hasData that returns true for a null result makes this !! throw.
            onSuccess(result.result!!)
        } else {
            onEmpty()
        }
    }

    open fun hasData(result: ApiResponse<T>): Boolean {
        return result.success && result.result != null
    }

    abstract fun onSuccess(data: T)

    abstract fun onEmpty()

    open fun onFailure(result: ApiResponse<T>) {}

}
