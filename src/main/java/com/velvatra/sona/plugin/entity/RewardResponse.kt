package com.velvatra.sona.plugin.entity

import java.io.Serializable

/**
 * 打赏返回值实体
 *
 */
class RewardResponse : Serializable {

    /** 连击 key */
    var doubleHitBehaviorKey: String? = ""

    /** 余额 */
    var balance: String? = ""

}
