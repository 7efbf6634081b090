package app.message.ui

import android.app.Application
import androidx.lifecycle.t_2
import app.base.BaseViewModel
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.tg.message.net.bean.MessageData
import com.velvatra.tg.message.net.bean.OfficialMessageData
import message.net.MessageRepository

class OfficialMessageViewModel constructor(application: Application) : BaseViewModel(application) {

    var officialData: t_2<OfficialMessageData> = t_2<OfficialMessageData>()
    var messageList: t_2<List<MessageData>> = t_2<List<MessageData>>()

    fun loadOfficialMessages(type: Int, anchor: String, pageSize: Int) {
        MessageRepository.queryOfficialMessages(type, anchor, pageSize)
                .a(object : ResultSubscriber<OfficialMessageData>() {
                    protected override fun onSuccess(model: OfficialMessageData) {
                        super.onSuccess(model)
                        // The list is posted before the whole model, so observers of messageList
                        // run with officialData still holding the prior value.
                        messageList.b(model.list)
                        officialData.b(model)
                    }

                    // Errors are left to the base subscriber, and neither live value changes on
                    // failure.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }
}
