/*
 * Holds page and element identifier constants for event tracking. They are listed in groups, and
 * each group opens with a pageId followed by its elementIds.
 */
package ui.common

/**
 * 埋点
 */
interface TrackingIds {
    companion object {

        const val pageId1 = "PageId-FC5446H9"
        const val elementId1 = "ElementId-G2A4GED8"

        const val pageId2 = "PageId-CCG25269"
        const val elementId2 = "ElementId-BFA97865"
        const val elementId3 = "ElementId-DF26DEB5"
        const val elementId4 = "ElementId-2EA234H5"

        const val pageId3 = "PageId-BC37799C"
        const val elementId5 = "ElementId-8598ABDE"
        const val elementId6 = "ElementId-23HB2FAH"

        const val pageId4 = "PageId-674C4A4F"
        const val elementId7 = "ElementId-EC74DAB2"
        const val elementId8 = "ElementId-32CE986G"
        const val elementId9 = "ElementId-74EG3C3F"

        const val pageId5 = "PageId-4EDD5H25"
        const val elementId10 = "ElementId-43A4HB3A"

        const val pageId6 = "PageId-4A3F88DA"
        /**
         * elementId11 has the same value as elementId10.
         */
        const val elementId11 = "ElementId-43A4HB3A"
        const val elementId12 = "ElementId-AE83ECE8"
    }
}
