/*
 * Constant tracking keys: a page id with its element ids, plus field names for the tab name and
 * content id.
 */
package tracking

object TrackKeys {
    object PageKeys {
        const val PAGE_ID = "PageId-DBEB598E"
        object ElementKeys {
            const val ELEMENT_ID_A = "ElementId-2692C66E"
            const val ELEMENT_ID_B = "ElementId-25627EFF"
            const val ELEMENT_ID_C = "ElementId-CFB689HG"
        }
    }
    object ContentKeys{
        const val TAB_NAME = "tab_name"
        const val ARTHUR_CONTENT_ID = "arthurContentId"
    }
}
