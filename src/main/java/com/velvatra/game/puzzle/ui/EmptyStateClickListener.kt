/*
 * Shared click listener that posts a new PuzzlePicHomeActivity.UploadClickEvent on the default
 * EventBus.
 */
package com.velvatra.game.puzzle.ui

import android.view.View

import org.greenrobot.eventbus.EventBus

internal object EmptyStateClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.getDefault().post(PuzzlePicHomeActivity.UploadClickEvent())
    }
}
