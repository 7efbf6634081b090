package com.tg.h5.plugin

/**
 * Tab是否显示红点
 */
interface TabShowReddotListener {
    //是否显示红点
    fun onReddotVisibilityChanged(isShow:Boolean)
}
