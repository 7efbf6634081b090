/*
 * Hosts three picker page fragments in a view pager under a sliding tab bar, and opens on the page
 * chosen by PickerConfig's selectTab. The fragment's arguments are passed on to every page. When
 * the "state_selection" list in those arguments is non-empty, the tab bar stays hidden and no page
 * gets a scroll listener. Otherwise, each page's scroll listener hides the bar on downward scrolls
 * and shows it on upward ones. The album list from MediaViewModel is observed, and its first album
 * is stored in PickerConfig; a lazy id-to-view cache is emptied when the view is destroyed.
 */
package com.tg.imagepicker.main.imagepicker.ui

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.imagepicker.main.imagepicker.helper.PickerConfig
import com.tg.imagepicker.main.imagepicker.helper.SelectTab
import com.velvatra.android.luxalbum.model.Album
import com.tg.imagepicker.main.view.tablayout.SlidingTabLayout
import com.tg.imagepicker.main.view.tablayout.TabSelectListener
import com.elralix.ui.base.BaseLazyFragment
import com.velvatra.lux.widget.LuxViewPager
import hx.R
import callback.PlaybackCallback
import app.util4.CollectionUtils
import com.velvatra.game.reward.util.DensityUtils as UIUtil

class MediaPickerFragment : BaseLazyFragment() {
    private var tabLayout: SlidingTabLayout? = null
    private var viewPager: LuxViewPager? = null
    private var viewModel: MediaViewModel? = null
    var visibilityListener: PlaybackCallback? = null
    /**
     * Created on first use by findCachedView and emptied in onDestroyView, so lookups never reach
     * into a destroyed view hierarchy.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Order matches the pages added in initViews (0, 1, 2), and onTabSelect indexes this array by
     * the tab position.
     */
    val tabTitles = arrayOf("全部", "视频", "图片")
    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_media_pager
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        AppMethodBeat.i(26960)
        super.setUserVisibleHint(isVisibleToUser)
        // Runs after super so the listener sees the already-updated hint; nothing is notified
        // while the listener is null.
        visibilityListener?.onStatusChanged(isVisibleToUser)
        AppMethodBeat.o(26960)
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun initViews() {
        AppMethodBeat.i(26962)
        super.initViews()
        tabLayout = rootView.findViewById(R.id.stl_media_picker)
        viewPager = rootView.findViewById(R.id.vp_media_picker)
        val rlGif = rootView.findViewById<FrameLayout>(R.id.layout_gif_picker)
        // Children of the gif container slide in from 55 dp below (translationY 55dp to 0) and
        // slide back out the same distance when removed.
        val layoutAnim = LayoutTransition()
        layoutAnim.setAnimator(
            LayoutTransition.APPEARING, ObjectAnimator.ofFloat(
                null, "translationY", UIUtil.dpToPx(context, 55.toDouble()).toFloat(), 0.toFloat()
            )
        )
        layoutAnim.setAnimator(
            LayoutTransition.DISAPPEARING, ObjectAnimator.ofFloat(
                null, "translationY", 0.toFloat(), UIUtil.dpToPx(context, 55.toDouble()).toFloat()
            )
        )
        rlGif.layoutTransition = layoutAnim
        viewModel = ViewModelProviders.of(this).get(MediaViewModel::class.java)
        tabLayout?.setSnapOnTabClick(true)
        val listFragment: MutableList<Fragment?> = ArrayList()
        // True when the argument is missing or holds an empty list; any pre-selected item makes
        // this false.
        val needBox: Boolean = CollectionUtils.isCollectionEmpty(
            arguments?.getParcelableArrayList<Parcelable>(
                "state_selection"
            )
        )
        if (!needBox) {
            tabLayout?.visibility = View.GONE
        }
        // Each page receives the same arguments bundle, and gets the tab-hiding scroll listener
        // only when needBox is true.
        listFragment.add(VideoPickerFragment.newInstance(arguments).attachScrollListener(needBox))
        listFragment.add(VideoPickerFragment2.newInstance(arguments).attachScrollListener(needBox))
        listFragment.add(ImageFragment.newInstance(arguments).attachScrollListener(needBox))
        val adapter = FragmentListAdapter(fragmentManager, listFragment)
        viewPager?.let {
            it.setScrollable(false)
            // With three pages, a limit of 2 keeps every page alive from any position; for
            // example, from page 0, pages 1 and 2 are both retained.
            it.offscreenPageLimit = 2
            it.adapter = adapter
        }
        // The tab bar is bound to the pager only when it was not hidden above, so with a
        // pre-selection the pager runs without tabs.
        if (tabLayout?.visibility == View.VISIBLE) {
            tabLayout?.setViewPager(viewPager, tabTitles)
        }
        tabLayout?.setOnTabSelectListener(object : TabSelectListener {
            override fun onTabSelect(position: Int) {
                AppMethodBeat.i(26941)
                val tabName: String = tabTitles[position]
                val params: MutableMap<String, Any> = LinkedHashMap()
                params["tab_name"] = tabName
                AppMethodBeat.o(26941)
            }

            override fun onTabReselect(position: Int) {}
        })
        viewPager?.let {
            // IMAGE opens page 2, VIDEO page 1 and ALL_MEDIA page 0; a null or other value leaves
            // the pager on its default item.
            val tab: SelectTab? = PickerConfig.getInstance().selectTab
            if (tab != null) {
                when (tab) {
                    SelectTab.IMAGE -> {
                        it.currentItem = 2
                    }
                    SelectTab.VIDEO -> {
                        it.currentItem = 1
                    }
                    SelectTab.ALL_MEDIA -> {
                        it.currentItem = 0
                    }
                    else -> {
                    }
                }
            }
        }
        viewModel?.albums?.observe(this, AlbumObserver())
        AppMethodBeat.o(26962)
    }

    /**
     * Returns the receiver so the call chains inside listFragment.add; a null receiver passes
     * through unchanged, with no listener added.
     */
    private fun <T : ImagePickerFragment?> T.attachScrollListener(needBox: Boolean = true): T {
        AppMethodBeat.i(26963)
        if (needBox) {
            this?.addListener(createScrollListener())
        }
        AppMethodBeat.o(26963)
        return this
    }

    /**
     * Nested rather than inner, so it holds no reference to the fragment and writes only to the
     * PickerConfig singleton.
     */
    internal class AlbumObserver : Observer<List<Album>?> {
        override fun onChanged(t: List<Album>?) {
            AppMethodBeat.i(26943)
            handleAlbums(t)
            AppMethodBeat.o(26943)
        }

        fun handleAlbums(albums: List<Album>?) {
            AppMethodBeat.i(26942)
            // A null or empty list returns early and leaves any previously stored selectedAlbum in
            // place.
            if (CollectionUtils.isCollectionEmpty(albums)) {
                AppMethodBeat.o(26942)
                return
            }
            val pickerConfig: PickerConfig = PickerConfig.getInstance()
            pickerConfig.selectedAlbum = albums!![0]
            AppMethodBeat.o(26942)
        }
    }

    // Hides the tab bar while scrolling down and shows it again when scrolling up.
    private fun createScrollListener(): RecyclerView.OnScrollListener {
        AppMethodBeat.i(26965)
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                AppMethodBeat.i(26940)
                super.onScrolled(recyclerView, dx, dy)
                // Both a movement above 1 px and room to keep scrolling are required; for example,
                // dy = 5 at the very bottom of a list changes nothing.
                if (dy > 1 && recyclerView.canScrollVertically(1)) {
                    tabLayout?.visibility = View.GONE
                } else if (dy < -1 && recyclerView.canScrollVertically(-1)) {
                    tabLayout?.visibility = View.VISIBLE
                }
                AppMethodBeat.o(26940)
            }
        }
        AppMethodBeat.o(26965)
        return listener
    }

    override fun onDestroyView() {
        AppMethodBeat.i(26970)
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(26970)
    }

    /**
     * Returns null while the fragment has no view. A null lookup result is stored but treated as a
     * miss, so it is searched for again on the next call.
     */
    fun findCachedView(id: Int): View? {
        AppMethodBeat.i(26968)
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = this.view
            if (root == null) {
                AppMethodBeat.o(26968)
                return null
            }
            view = root.findViewById<View>(id)
            viewCache!![id] = view
        }
        AppMethodBeat.o(26968)
        return view
    }

    fun clearViewCache() {
        AppMethodBeat.i(26969)
        viewCache?.clear()
        AppMethodBeat.o(26969)
    }

    companion object {
        /**
         * The bundle becomes this fragment's arguments and is later handed to all three pages in
         * initViews.
         */
        fun newInstance(bundle: Bundle?): MediaPickerFragment {
            AppMethodBeat.i(26932)
            val fragment = MediaPickerFragment()
            fragment.arguments = bundle
            AppMethodBeat.o(26932)
            return fragment
        }
    }
}
