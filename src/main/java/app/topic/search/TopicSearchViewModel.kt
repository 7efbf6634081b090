/*
 * Runs paged topic searches through PlazaApi. search starts a new result set and publishes it to
 * searchResults. loadMore fetches the next page into moreSearchResults. Both calls store the
 * response's anchor and end flag, so loadMore relies on an earlier call having saved the anchor.
 */
package app.topic.search

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.tg.timeline.plaza.publish.model.SearchTopicReq
import com.tg.timeline.plaza.topic.model.TopicSearchResponse
import com.elralix.net.lift.ResultSubscriber
import app.toast.ToastUtils
import plaza.api.PlazaApi
import base.BaseViewModel

class TopicSearchViewModel(application: Application) : BaseViewModel(application) {

    var keyword: String? = null
        set
    val searchResults = MutableLiveData<TopicSearchResponse>()
    val moreSearchResults = MutableLiveData<TopicSearchResponse>()
    /**
     * Copied from the latest successful response. loadMore does not check it.
     */
    var end:Boolean = false
        set

    /**
     * Paging cursor from the server, sent back with the next request.
     */
    var anchor: String = ""

    fun search() {
        // Resetting the anchor first means the request does not carry the cursor left by earlier
        // pages.
        anchor = ""
        // A null or empty keyword is sent as null. Any other keyword is trimmed, so a keyword of
        // only spaces is sent trimmed, not as null.
        val pageReq = SearchTopicReq(if (keyword.isNullOrEmpty()) null else keyword?.trim(), anchor)
        addDisposable(PlazaApi.searchTopics(pageReq).subscribeWith(object : ResultSubscriber<TopicSearchResponse>() {
            override fun onSuccess(model: TopicSearchResponse) {
                super.onSuccess(model)
                searchResults.setValue(model)
                anchor = model.anchor
                end = model.end
            }

            override fun onFailure(code: String, msg: String) {
                super.onFailure(code, msg)
                ToastUtils.showIconToast("")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                e.printStackTrace()
            }
        }))
    }

    fun loadMore() {
        val pageReq = SearchTopicReq(if (keyword.isNullOrEmpty()) null else keyword?.trim(), anchor)
        addDisposable(PlazaApi.searchTopics(pageReq).subscribeWith(object : ResultSubscriber<TopicSearchResponse>() {
            override fun onSuccess(model: TopicSearchResponse) {
                super.onSuccess(model)
                moreSearchResults.setValue(model)
                // If requests overlap, the one that succeeds last sets the stored anchor.
                anchor = model.anchor
                end = model.end
            }

            override fun onFailure(code: String, msg: String) {
                super.onFailure(code, msg)
                ToastUtils.showIconToast("")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                e.printStackTrace()
            }
        }))
    }
}
