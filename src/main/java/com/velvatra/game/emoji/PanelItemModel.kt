package com.velvatra.game.emoji

import java.io.Serializable

/** An item that a reward panel page offers for choice: an emoji or a gift. */
open class PanelItemModel : Serializable
