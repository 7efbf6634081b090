package com.velvatra.sona

/**
 * 状态变化监听
 */
interface StateListener {

    /**
     * 状态发生改变
     */
    fun onStateChanged(prevState: Int)
}
