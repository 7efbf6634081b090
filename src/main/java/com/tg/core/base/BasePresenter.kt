/*
 * Presenter contract: attach takes a view that may be null, while start and stop bracket its work.
 */
package com.tg.core.base

interface BasePresenter<T : BaseView?> {
    fun start()
    fun stop()
    
    fun attach(view: T?)
}
