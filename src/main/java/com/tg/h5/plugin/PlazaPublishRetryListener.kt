/*
 * Callback the plaza plugin invokes when a web page requests a publish retry.
 */
package com.tg.h5.plugin

/**
 * 通知h5发帖重试的接口
 */
interface PlazaPublishRetryListener {
    fun onPublishRetry()
}
