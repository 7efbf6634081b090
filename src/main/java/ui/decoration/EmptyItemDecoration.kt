package ui.decoration

import androidx.recyclerview.widget.RecyclerView

/**
 * Declares no members, so every hook inherited from f_2 keeps its default.
 */
class EmptyItemDecoration : RecyclerView.f_2()
