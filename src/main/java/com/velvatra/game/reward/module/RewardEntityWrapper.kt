/*
 * Pairs a reward event with an integer index so both travel as one serializable object; the entity
 * starts null and the index at 0.
 */
package com.velvatra.game.reward.module

import com.velvatra.game.reward.model.RewardEntity

import java.io.Serializable

class RewardEntityWrapper : Serializable {
    var rewardEntity: RewardEntity? = null
    var index: Int = 0
}
