/*
 * Observer with one argument-free callback signalling that a status changed.
 */
package com.velvatra.sona.plugin.observer

interface StatusObserver : BaseObserver {
    fun onStatusChanged()
}
