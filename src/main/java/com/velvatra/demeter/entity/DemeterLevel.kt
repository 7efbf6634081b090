/*
 * Declares the log levels; NORMAL is the only level defined.
 */
package com.velvatra.demeter.entity

/**
 * 日志级别
 */
enum class DemeterLevel {
    NORMAL
}
