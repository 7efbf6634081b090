/*
 * Observer with no callbacks of its own, implementing only BaseObserver.
 */
package com.velvatra.sona.plugin.observer

class EmptyObserver : BaseObserver
