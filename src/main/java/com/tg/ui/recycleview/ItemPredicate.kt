/*
 * Boolean test over a nullable holder and item pair.
 */
package com.tg.ui.recycleview

interface ItemPredicate {
    fun test(holder: BaseViewHolder?, item: Any?): Boolean
}
