/*
 * Shows an emoji group or a gift group as swipeable pages. The list is cut into slices of rowCount
 * times columnCount items, each slice becomes a fragment, and the fragments go into a ViewPager
 * whose dots come from a CirclePageIndicator. Both bind methods reuse pageFragments and the
 * current grid size, so setGridSize must be called before binding to change how many items a page
 * holds. An empty group only makes clRootView invisible and returns, leaving the earlier adapter
 * in place.
 */
package com.velvatra.game.reward.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bx.calmelor.trace.core.AppMethodBeat
import app.res.AppResources
import com.velvatra.game.emoji.EmojiFragmentFactory
import com.velvatra.game.emoji.EmojiGroupModel
import com.velvatra.game.emoji.EmojiModel
import com.velvatra.game.reward.CarouselPageTransformer
import com.velvatra.game.reward.EmojiSelectListener
import com.velvatra.game.reward.PanelItemListener
import com.velvatra.game.reward.model.GiftGroupModel
import com.velvatra.game.reward.model.GiftModel
import app.gift.select.GiftSelectFragment
import kotlin.math.min
import androidx.viewpager.widget.ViewPager
import app.reward.seat.FragmentListPagerAdapter
import app.util4.ResUtils

class GridRecyclerView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(ctx, attrs, defStyleAttr) {

    /**
     * Cleared and refilled on every bind, and the same list instance is handed to the adapter.
     */
    private val pageFragments = ArrayList<Fragment>()
    private var rowCount = 1
    private var columnCount = 3
    /**
     * -1 means no page is stored, and restoreCurrentPage then does nothing.
     */
    private var currentPosition = -1

    /**
     * This block must stay above the findViewById properties below: Kotlin runs initializers in
     * declaration order, so the lookups happen only after the layout has been inflated.
     */
    init {
        AppMethodBeat.i(18653);
        inflate(context, AppResources.ChatViewTypes.view_grid_recycler, this)
        AppMethodBeat.o(18653);
    }

    private val clRootView: View = findViewById(AppResources.ChatViewIds.clRootView)
    private val vpContainer: ViewPager = findViewById(AppResources.ChatViewIds.vpContainer)
    private val cpIndicator: CirclePageIndicator = findViewById(AppResources.ChatViewIds.cpIndicator)

    fun setGridSize(rowCount: Int, columnCount: Int) {
        // A value of zero or less keeps the previous setting, so setGridSize(0, 4) with the
        // default single row gives pages of 4 items.
        this.rowCount = if (rowCount <= 0) this.rowCount else rowCount
        this.columnCount = if (columnCount <= 0) this.columnCount else columnCount
    }

    fun bindEmojiGroup(
        type: Int,
        fragmentManager: FragmentManager,
        emojiModels: EmojiGroupModel,
        emojiClickListener: PanelItemListener,
        normalEmojiItemClickListener: EmojiSelectListener
    ) {
        AppMethodBeat.i(18650);
        // Returning here also stops emojiList[0] below from being read on an empty list; INVISIBLE
        // keeps the view's space in layout.
        if (emojiModels.emojiList.isEmpty()) {
            clRootView.setVisibility(INVISIBLE)
            AppMethodBeat.o(18650);
            return
        }
        clRootView.setVisibility(VISIBLE)

        // Any failure while building the pages is swallowed
        runCatching {
            // If an exception stops this block partway, the pager keeps its old adapter, but the
            // indicator below is still attached.
            pageFragments.clear()
            val pageSize: Int = rowCount * columnCount
            var i = 0
            // Example: with the default 1 by 3 grid, 10 emojis give slices [0,3), [3,6), [6,9) and
            // [9,10), so four fragments, and the last holds one emoji.
            while (i < emojiModels.emojiList.size) {
                val tmp: MutableList<EmojiModel> = emojiModels.emojiList
                    .subList(i, min(emojiModels.emojiList.size, i + pageSize))
                pageFragments.add(
                    EmojiFragmentFactory.newInstance(
                        type,
                        emojiModels.groupName,
                        tmp,
                        emojiClickListener,
                        normalEmojiItemClickListener
                    )
                )
                i += pageSize
            }

            val adapter = FragmentListPagerAdapter(fragmentManager, pageFragments)
            // The pager id comes from the first emoji's hashCode, so it changes with the group's
            // contents.
            vpContainer.id = emojiModels.emojiList[0].hashCode()
            vpContainer.adapter = adapter
            vpContainer.offscreenPageLimit = 1
            vpContainer.setPageTransformer(true, CarouselPageTransformer())
        }

        cpIndicator.setSnap(false)
        cpIndicator.setStrokeWidth(0F)
        // The dot for the current page is opaque; the 0x80 alpha on the other dots makes them
        // about half transparent.
        cpIndicator.setFillColor(Color.parseColor("#FFB2B0BB"))
        cpIndicator.setPageColor(Color.parseColor("#80B2B0BB"))
        // Converts 2 dp to pixels, for example 6 px at density 3.
        cpIndicator.radius = 2 * resources.displayMetrics.density
        cpIndicator.setOnePageShow(false)
        // This runs after the pager setup, so the indicator sees the new adapter and starts at the
        // pager's current item.
        cpIndicator.setViewPager(vpContainer, vpContainer.currentItem)
        AppMethodBeat.o(18650);
    }

    fun bindGiftGroup(
        fragmentManager: FragmentManager,
        giftModels: GiftGroupModel,
        giftClickListener: PanelItemListener
    ) {
        AppMethodBeat.i(18651);
        // Follows the same flow as bindEmojiGroup, but each page is a GiftSelectFragment and the
        // dot colors come from resources.
        if (giftModels.gifts.isEmpty()) {
            clRootView.setVisibility(INVISIBLE)
            AppMethodBeat.o(18651);
            return
        }
        clRootView.setVisibility(VISIBLE)

        // Any failure while building the pages is swallowed
        runCatching {
            pageFragments.clear()
            val pageSize: Int = rowCount * columnCount
            var i = 0
            while (i < giftModels.gifts.size) {
                val tmp: List<GiftModel> = giftModels.gifts
                    .subList(i, min(giftModels.gifts.size, i + pageSize))
                val fragment = GiftSelectFragment.newInstance(
                    tmp,
                    giftClickListener
                )
                pageFragments.add(fragment)
                i += pageSize
            }

            val adapter = FragmentListPagerAdapter(fragmentManager, pageFragments)
            vpContainer.id = giftModels.gifts[0].hashCode()
            vpContainer.adapter = adapter
            vpContainer.offscreenPageLimit = 1
            vpContainer.setPageTransformer(true, CarouselPageTransformer())
        }

        cpIndicator.setSnap(false)
        cpIndicator.setStrokeWidth(0F)
        cpIndicator.setFillColor(ResUtils.getColor(AppResources.Color2.indicatorFill))
        cpIndicator.setPageColor(ResUtils.getColor(AppResources.Color2.indicatorPage))
        cpIndicator.radius = 2 * resources.displayMetrics.density
        cpIndicator.setOnePageShow(false)
        cpIndicator.setViewPager(vpContainer, vpContainer.currentItem)
        AppMethodBeat.o(18651);
    }

    fun restoreCurrentPage() {
        AppMethodBeat.i(18652);
        if (currentPosition != -1) {
            vpContainer.currentItem = currentPosition
        }
        AppMethodBeat.o(18652);
    }
}
