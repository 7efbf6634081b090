package app.gift.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.velvatra.game.net.NetObserver
import com.velvatra.game.reward.api.RewardApi
import com.velvatra.game.reward.model.GiftGroupModel
import com.velvatra.game.reward.model.GiftModel

/**
 * State of one gift panel, shared by the panel and its gift pages: the gift groups of the game,
 * the gift chosen (null clears the choice on every page) and the balance.
 */
class GiftViewModel(application: Application) : BaseViewModel(application) {
    private val selectedGift = MutableLiveData<GiftModel>()
    val groupsLiveData = MutableLiveData<List<GiftGroupModel>>()
    val balanceLiveData = MutableLiveData<String>()
    val emptyState = MutableLiveData<Boolean>()

    fun getSelectedGift(): MutableLiveData<GiftModel> = selectedGift

    fun requestGiftGroups(gameId: String?) {
        addDisposable(RewardApi.fetchGiftGroups(gameId).subscribeWith(object : NetObserver<List<GiftGroupModel>>() {
            override fun onNext(groups: List<GiftGroupModel>) {
                groupsLiveData.value = groups
                emptyState.value = groups.none { it.gifts.isNotEmpty() }
            }

            override fun onFailure(e: Throwable?) {
                emptyState.value = true
            }
        }))
        addDisposable(RewardApi.fetchBubbleText().subscribeWith(object : NetObserver<String>() {
            override fun onNext(balance: String) {
                balanceLiveData.value = balance
            }
        }))
    }
}
