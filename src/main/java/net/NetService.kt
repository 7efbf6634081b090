package net

import app.net.api.LogoutApi
import com.elralix.net.ApiServiceManager
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.params.RequestParam
import io.reactivex.disposables.Disposable
import rx.RxSchedulers2

/**
 * Tells the server that the user logs out (LogoutApi) and hands the answer to the subscriber.
 */
class NetService private constructor() {
    companion object {
        private val instance = NetService()

        @JvmStatic
        fun getInstance(): NetService = instance
    }

    fun subscribe(subscriber: ResultSubscriber<String>): Disposable =
        ApiServiceManager.getInstance().obtainService(LogoutApi::class.java)
            .logout(RequestParam.paramBuilder().build().requestBody)
            .compose(RxSchedulers2.flowableSchedulers())
            .subscribeWith(subscriber)
}
