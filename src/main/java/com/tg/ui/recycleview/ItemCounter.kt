/*
 * A single abstract method, so a Kotlin lambda can supply the count.
 */
package com.tg.ui.recycleview

fun interface ItemCounter {

    /**
     * 获取列表总数
     */
    fun getItemCount(): Int

}
