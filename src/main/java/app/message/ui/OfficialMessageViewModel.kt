/*
 * Loads one page of official messages from MessageRepository and publishes the result through two
 * LiveData fields for the UI to observe. The type, anchor and page size are passed through
 * unchanged.
 */
package app.message.ui

import android.app.Application
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.tg.message.net.bean.MessageData
import com.velvatra.tg.message.net.bean.OfficialMessageData
import message.net.MessageRepository

class OfficialMessageViewModel constructor(application: Application) : BaseViewModel(application) {

    var officialData: MutableLiveData<OfficialMessageData> = MutableLiveData<OfficialMessageData>()
    var messageList: MutableLiveData<List<MessageData>> = MutableLiveData<List<MessageData>>()

    fun loadOfficialMessages(type: Int, anchor: String, pageSize: Int) {
        MessageRepository.queryOfficialMessages(type, anchor, pageSize)
                .subscribe(object : ResultSubscriber<OfficialMessageData>() {
                    protected override fun onSuccess(model: OfficialMessageData) {
                        super.onSuccess(model)
                        // postValue hands both values to the main thread, so this callback may run
                        // on any thread; the list is posted before the whole data.
                        messageList.postValue(model.list)
                        officialData.postValue(model)
                    }

                    // Only the base handling runs, so on failure neither LiveData changes.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }
}
