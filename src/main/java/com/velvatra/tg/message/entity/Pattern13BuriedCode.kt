/*
 * Source-only annotation for types and classes; its companion holds buried-code string constants
 * such as SVIP.
 */
package com.velvatra.tg.message.entity

@Target(AnnotationTarget.TYPE, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class Pattern13BuriedCode {
    companion object {
        //svip埋点code
        const val SVIP = "svip"
    }

}
