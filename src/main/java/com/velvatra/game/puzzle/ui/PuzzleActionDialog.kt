/*
 * Dialog offering two choices that reports the pick through a Boolean callback and then dismisses
 * itself. Build it with Factory.create, which stores the block; an instance constructed directly
 * has a null callback and only dismisses.
 */
package com.velvatra.game.puzzle.ui

import android.view.View
import android.widget.LinearLayout

import app.res.AppResources
import com.velvatra.lux.base.BaseDialog

internal class PuzzleActionDialog : BaseDialog() {

    /**
     * Set only by Factory.create; true means the modify row was tapped, false the no-modify row.
     */
    private var callback: ((modify: Boolean) -> Unit)? = null

    override fun getLayoutId() = AppResources.ChatViewTypes.puzzle_action_dialog

    override fun initClickListeners(view: View) {
        view.findViewById<LinearLayout>(AppResources.ChatViewIds.noModifyLayout).setOnClickListener {
            callback?.invoke(false)
            dismiss()
        }
        view.findViewById<LinearLayout>(AppResources.ChatViewIds.modifyLayout).setOnClickListener {
            callback?.invoke(true)
            dismiss()
        }
    }

    companion object Factory {
        fun create(block: (modify: Boolean) -> Unit): PuzzleActionDialog {
            return PuzzleActionDialog().apply {
                callback = block
            }
        }
    }
}
