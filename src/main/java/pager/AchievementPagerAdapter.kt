package pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A pager adapter that makes one page per item from the given layout and lets the subclass bind
 * it through a CommonViewHolder.
 */
abstract class AchievementPagerAdapter<T>(
    private val context: Context,
    private val items: List<T>?,
    private val layoutId: Int
) : PagerAdapter() {

    abstract fun bindItem(commonViewHolder: CommonViewHolder, item: T?, position: Int)

    override fun getCount(): Int = items?.size ?: 0

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(layoutId, container, false)
        bindItem(CommonViewHolder(view), items?.getOrNull(position), position)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
