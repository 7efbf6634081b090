/*
 * Marker interface extending BaseObserver without adding any callbacks.
 */
package com.velvatra.sona.plugin.observer

interface SimpleObserver : BaseObserver
