package com.velvatra.sona.component

/**
 * @desc 若要使用自定义的json格式, 请实现此接口
 */
interface Converter<T, R> {
    /**
     * Called once per message to turn the raw form T into the caller's own format R.
     */
    fun convert(message: T): R
}
