package giftpanel

import com.velvatra.game.reward.model.GiftNumberModel

/** What the gift panel shows besides its gifts: the counts offered, and the uids chosen to receive. */
class GiftPanelState(var giftNumbers: List<GiftNumberModel>, val selectedUids: HashSet<Any>)
