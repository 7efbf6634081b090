/*
 * Holds the string ids of pages and elements passed to tracking calls. They sit in a companion
 * object, so callers read them as TrackingConstants.name without an instance.
 */
package com.mt.helper

import com.bx.calmelor.trace.core.AppMethodBeat

/**
 * 埋点用的页面ID和元素ID
 **/
interface TrackingConstants {

    /**
     * These are const values, so the compiler inlines each one at its use sites.
     */
    companion object {
        /**
         * AppHelper passes this page id with both update-dialog events.
         */
        const val pageIdOne = "PageId-CCG25269"

        const val elementId01 = "ElementId-AF56FB8H"

        const val elementId02 = "ElementId-DEGB6GF4"

        const val elementId03 = "ElementId-DFG9E76F"

        const val elementId04 = "ElementId-2CF47238"

        const val elementId05 = "ElementId-7E8G35G6"

        const val elementId06 = "ElementId-A6EHF6G9"

        const val elementId07 = "ElementId-3423CD68"

        /**
         * AppHelper sends this when an optional update is offered.
         */
        const val elementId08 = "ElementId-H9F73798"

        /**
         * AppHelper sends this when a forced update is offered.
         */
        const val elementId09 = "ElementId-E4G6F453"

        const val pageIdTwo = "PageId-FB893FD7"

        const val elementId10 = "ElementId-B23466D7"

        const val elementId11 = "ElementId-85B976E2"

        const val elementId12 = "ElementId-29ED436D"

        const val elementId13 = "ElementId-959G6EHF"

        const val elementId14 = "ElementId-G5BGA74B"

        const val elementId15 = "ElementId-623H6959"

        const val elementId16 = "ElementId-28892B8H"

        const val elementId17 = "ElementId-H57452B2"

        const val elementId18 = "ElementId-6D52D7A7"

        const val elementId19 = "ElementId-9ABA328A"

        const val elementId20 = "ElementId-4GGCF724"

        const val elementId21 = "ElementId-CAAGGEDD"

        const val elementId22 = "ElementId-5E89BAA7"

        const val pageIdThree = "PageId-GH9E94D2"

        const val pageIdFour = "PageId-D6CF93AD"

        init {
            AppMethodBeat.i(4620);
            AppMethodBeat.o(4620);
        }
    }
}
