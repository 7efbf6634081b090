/*
 * Holds an API call's outcome; the secondary constructors build failure and success responses from
 * the primary one.
 */
package com.tg.ui.base.net

/**
 *
 * Describe: 接口响应数据
 *
 */
data class ApiResponse<S> @JvmOverloads constructor(
        /**
         * 是否成功
         */
        val success: Boolean,
        /**
         * 返回body
         */
        val result: S?,
        /**
         * 服务端返回code
         */
        val code: String = "",
        /**
         * 服务端返回错误msg
         */
        val errorMsg: String = "",
        /**
         * 扩展信息，自定义
         */
        val ext: Map<String, Any?> = mapOf()) {

    /**
     * Builds a failure response; a null code, errorMsg or ext becomes an empty value, so those
     * fields are never null.
     */
    @JvmOverloads
    constructor(code: String?, errorMsg: String?, result: S? = null, ext: Map<String, Any?>? = null) : this(
            false, result, code ?: "", errorMsg ?: "", ext ?: mapOf())

    constructor(result: S?) : this(true, result)
}
