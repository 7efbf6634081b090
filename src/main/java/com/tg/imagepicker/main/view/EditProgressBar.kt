package com.tg.imagepicker.main.view

import android.content.Context
import android.widget.ProgressBar

/**
 * The spinner EditProgressView shows while a video edit has no percentage yet; type 1 spins
 * without end, any other type shows the bar's own progress.
 */
class EditProgressBar(context: Context) : ProgressBar(context) {

    fun setProgressType(type: Int) {
        isIndeterminate = type == 1
    }
}
