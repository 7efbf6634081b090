/*
 * Holds compile-time string constants, each declared empty, grouped in the top-level object and
 * two nested objects that are reached through qualified names.
 */
package com.tg.timeline.plaza.publish.util

object AppHelper {

    const val emptyValueA = ""

    const val emptyValueB = ""

    const val emptyValueC = ""

    const val emptyValueD = ""

    const val emptyValueE = ""

    const val emptyValueF = ""


    object EmptyNestedConstants {
        const val emptyNestedValue = ""

        object EmptyDeepConstants {
            const val emptyDeepValueA = ""

            const val emptyDeepValueB = ""

            const val emptyDeepValueC = ""

            const val emptyDeepValueD = ""
        }
    }
}
