/*
 * Keeps a tag-keyed map of MutableLiveData so requests sharing a tag publish into one instance.
 * Its member extensions on Flowable subscribe through the top-level subscribeResult, pass the
 * Disposable to addDisposable and return the LiveData to observe. The tag and no-argument
 * overloads both delegate to the overload that takes an explicit MutableLiveData, while
 * observerEmpty subscribes without publishing.
 */
package app.livedata

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tg.ui.base.net.ApiResponse
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import base.BaseViewModel
// The top-level variants return the subscription; the alias keeps them apart from the member extensions below.
import app.livedata.subscribeResult as subscribeDisposable

/**
 * 设置LiveData
 * 使用Map保存LiveData，统一管理。
 *
 * @property liveDataMap 保存的LiveData
 */
open class NetViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Values are stored untyped, so the caller's T must match the type first used with a tag; the
     * cast back is unchecked.
     */
    private val liveDataMap by lazy { HashMap<String, MutableLiveData<*>>() }

    /**
     * Returns null for an empty tag; otherwise the first call for a tag creates and stores the
     * LiveData, and a second call with "user" returns that same object.
     */
    fun <T> getOrCreateSource(tag: String): MutableLiveData<T>? {
        if (TextUtils.isEmpty(tag)) return null
        val liveData = liveDataMap[tag] as MutableLiveData<T>?
        return liveData ?: createSource<T>().apply {
            liveDataMap[tag] = this
        }
    }

    @JvmOverloads
    fun <T : Any> Flowable<ResponseResult<T>>.subscribeResult(
            liveData: MutableLiveData<ApiResponse<T>>, showErrorToast: Boolean = false
    ): LiveData<ApiResponse<T>> {
        addDisposable(subscribeDisposable(liveData, showErrorToast))
        return liveData
    }

    @JvmOverloads
    fun <T : Any> Flowable<ResponseResult<T>>.subscribeResult(
            liveDataTag: String,
            showErrorToast: Boolean = false
    ): LiveData<ApiResponse<T>> {
        // An empty tag takes the fresh-source branch, so the !! only runs for a non-empty tag,
        // where getOrCreateSource never returns null.
        return subscribeResult(
            if (TextUtils.isEmpty(liveDataTag)) createSource() else getOrCreateSource(liveDataTag)!!,
            showErrorToast
        )
    }

    @JvmOverloads
    fun <T : Any> Flowable<ResponseResult<T>>.subscribeResult(
            showErrorToast: Boolean = false
    ): LiveData<ApiResponse<T>> {
        // Each call gets its own LiveData, shared with nothing in the map.
        return subscribeResult(createSource(), showErrorToast)
    }

    @JvmOverloads
    fun <T : Any> Flowable<ResponseResult<T>>.observerEmpty(showErrorToast: Boolean = false) {
        addDisposable(subscribeDisposable(showErrorToast))
    }

}
