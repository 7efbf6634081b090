/*
 * The app type sent with reports; Android is its only value.
 */
package com.velvatra.demeter.entity

/**
 * 应用类型
 */
enum class DemeterAppType {
    ANDROID
}
