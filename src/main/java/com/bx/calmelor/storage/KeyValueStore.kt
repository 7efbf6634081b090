package com.bx.calmelor.storage

/**
 * @Description: 存储接口
 *
 */
interface KeyValueStore {

    /**
     * 调用 put 方法进行存储。
     */
    fun <T> put(key: String, value: T)

    /**
     * 调用 get 方法获取值。
     */
    operator fun <T> get(key: String, defaultValue: T): T
}
