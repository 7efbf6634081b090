/*
 * The category of a log entry; CODELOG is its only value.
 */
package com.velvatra.demeter.entity

/**
 * 日志分类
 */
enum class DemeterCategory {
    CODELOG
}
