package ui.decoration

import androidx.recyclerview.widget.RecyclerView

/**
 * Declares no members, so every hook inherited from ItemDecoration keeps its default.
 */
class EmptyItemDecoration : RecyclerView.ItemDecoration()
