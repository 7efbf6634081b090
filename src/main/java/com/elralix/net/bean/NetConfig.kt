/*
 * Holds network settings; loganEnable's setter returns the same instance so calls can be chained.
 */
package com.elralix.net.bean

class NetConfig {
    var loganEnable: Boolean = true
        private set

    fun loganEnable(enable: Boolean): NetConfig {
        this.loganEnable = enable
        return this
    }
}
