/*
 * Gives every RecyclerView item fixed pixel offsets. It widens the left offset of the item at
 * adapter position 1 to spacing dp, converted to pixels.
 */
package ui.common

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(var context: Context, var spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Returns RecyclerView.NO_POSITION (-1) for a view that is being removed, so such a view
        // gets only the fixed offsets.
        val itemPosition: Int = parent.getChildAdapterPosition(view)
        // 将 dp 间距换算为像素
        val spacingInPixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                spacing.toFloat(),
                context.resources.displayMetrics
        ).toInt()

        // 设置每个 item 的间距
        outRect.left = 10
        outRect.top = 12
        outRect.right=10
        outRect.bottom=12
        // 对于第二个 item，确保左边缘有额外的空间
        if (itemPosition == 1) {
            // For example, spacing 8 on a screen of density 2.0 gives 16 px. Only this value is
            // scaled; the other offsets stay as raw pixels.
            outRect.left = spacingInPixels
        }

    }
}
