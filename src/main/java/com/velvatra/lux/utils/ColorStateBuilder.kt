/*
 * Collects state-to-color pairs and turns them into a ColorStateList with one single-state entry
 * per pair. The entries follow the ascending key order that SparseIntArray keeps.
 */
package com.velvatra.lux.utils

import android.content.res.ColorStateList
import android.util.SparseIntArray

class ColorStateBuilder {

    private val mColorSets: SparseIntArray by lazy {
        SparseIntArray()
    }

    fun addColorSet(
            state: Int, color: Int
    ) = apply {
        // Adding the same state again replaces its earlier color. Returning the builder lets calls
        // be chained.
        mColorSets.put(state, color)
    }

    fun toColorStateList(): ColorStateList {
        val size = mColorSets.size()
        val states = arrayOfNulls<IntArray>(size)
        val colors = IntArray(size)
        for (i in 0 until size) {
            val state = mColorSets.keyAt(i)
            val color = mColorSets[state]
            states[i] = intArrayOf(state)
            colors[i] = color
        }
        return ColorStateList(states, colors)
    }
}
