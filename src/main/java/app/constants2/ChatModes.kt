/*
 * Integer on/off codes; the chat fragment compares its mic and speaker states against MODE_OFF.
 */
package app.constants2

object ChatModes {
    /** 开启 */
    const val MODE_ON = 1
    /** 关闭 */
    const val MODE_OFF = 0
}
