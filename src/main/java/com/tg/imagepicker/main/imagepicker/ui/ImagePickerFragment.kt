package com.tg.imagepicker.main.imagepicker.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.impl.ScopedKeyValueStore
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.imagepicker.main.imagepicker.helper.PickerConfig
import com.tg.imagepicker.main.imagepicker.model.AlbumItem
import com.tg.imagepicker.main.imagepicker.ui.crop.CropActivity
import com.velvatra.android.luxalbum.utils.CaptureController as CaptureHelper
import com.tg.imagepicker.main.imagepicker.widget.GridSpacingItemDecoration as GridSpacingDecoration
import com.velvatra.lux.utils.DensityUtils2
import com.elralix.ui.base.BaseLazyFragment
import resources.ResourceIds
import id.ExtraBundleProvider
import adapter.AlbumPresenter

/**
 * Holds the picker grid's adapter, layout manager and shared view model; initViews wires them
 * together, and onActivityResult feeds preview, capture and crop results back into the selection
 * held by selectionManager.
 */
open class ImagePickerFragment : BaseLazyFragment() {

    /**
     * Scope name for spService. Changing it before spService is first read changes which store is
     * opened; changing it later has no effect because the lazy value is kept.
     */
    var moduleName = "image_picker"
    /**
     * Added in initViews after the spacing decoration, so it only takes effect if set before
     * initViews runs.
     */
    var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Taken from the hosting BxImagePickerActivity in initViews and handed back to it after each
     * accepted activity result. Several paths use it with !!, so they need that host.
     */
    var selectionManager: ExtraBundleProvider? = null
    protected var captureHelper: CaptureHelper? = null
    protected var adapter: AlbumPresenter? = null
    protected var viewModel: MediaViewModel? = null
    protected var emptyTextView: TextView? = null
    /**
     * Read when the adapter, span lookup and spacing decoration are built, so it must be set
     * before initViews.
     */
    protected var multiSelect = false
    protected var recyclerView: RecyclerView? = null
    private var pickerConfig: PickerConfig? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Kept so that listeners added before the grid exists can be attached in initViews.
     */
    private val scrollListeners = mutableListOf<RecyclerView.OnScrollListener>()

    protected val spService: ScopedKeyValueStore by lazy { ScopedKeyValueStore(moduleName) }

    /**
     * Refreshes the grid each time the page becomes visible, so selection changes made elsewhere
     * show up. Before initViews the adapter is null and nothing happens.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        AppMethodBeat.i(26915)
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            adapter?.refresh()
        }
        AppMethodBeat.o(26915)
    }

    override fun onViewInflated() {
        AppMethodBeat.i(26916)
        super.onViewInflated()
        // With an activity, the view model is scoped to it, so every picker fragment in that
        // activity shares one MediaViewModel. Without an activity, it belongs to this fragment
        // alone.
        viewModel = if (getActivity() != null) {
            ViewModelProviders.of(getActivity()!!).get(MediaViewModel::class.java)
        } else {
            ViewModelProviders.of(this).get(MediaViewModel::class.java)
        }
        AppMethodBeat.o(26916)
    }

    override fun getLayoutId(): Int = ResourceIds.LayoutRes.fragment_image_picker

    override fun dispatchVisible() {
        AppMethodBeat.i(26917)
        super.dispatchVisible()
        // Image loads resume here and pause when hidden, so hidden pages don't keep loading
        // thumbnails.
        Glide.with(this).resumeRequests()
        AppMethodBeat.o(26917)
    }

    override fun dispatchInvisible() {
        AppMethodBeat.i(26918)
        super.dispatchInvisible()
        Glide.with(this).pauseRequests()
        AppMethodBeat.o(26918)
    }

    override fun initViews() {
        AppMethodBeat.i(26919)
        super.initViews()

        pickerConfig = PickerConfig.getInstance()
        pickerConfig?.let {
            if (it.capture) {
                captureHelper = CaptureHelper(getActivity(), this)
                // If capture is on but no strategy is set, the method logs and returns here,
                // before the grid, adapter and initData are set up.
                if (it.captureStrategy == null) {
                    Log.e(simpleName, "Don't forget to set CaptureStrategy.")
                    AppMethodBeat.o(26919)
                    return
                }
                captureHelper?.setCaptureStrategy(it.captureStrategy)
            }
        }
        (activity as? BxImagePickerActivity)?.let {
            selectionManager = it.getSelectionHelper()
        }

        recyclerView = rootView.findViewById(ResourceIds.IdRes.recycler_view)
        emptyTextView = rootView.findViewById(ResourceIds.IdRes.empty_text)

        // Forced to at least 1, so a configured count of 0 or less still gives one column.
        val rows = PickerConfig.getInstance().spanCount.coerceAtLeast(1)
        // The boolean tells the adapter whether this fragment is the video picker subclass.
        adapter = AlbumPresenter(selectionManager, rows, this is VideoPickerFragment2, this, multiSelect)
        // Layout and scroll errors are printed instead of crashing the picker
        layoutManager = object : GridLayoutManager(getActivity(), rows) {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                AppMethodBeat.i(26873)
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                AppMethodBeat.o(26873)
            }

            override fun scrollVerticallyBy(delta: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
                AppMethodBeat.i(26874)
                return try {
                    super.scrollVerticallyBy(delta, recycler, state)
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }.also { AppMethodBeat.o(26874) }
            }

            // Turned off, like the null item animator set on the grid below.
            override fun supportsPredictiveItemAnimations(): Boolean = false
        }.also {
            if (multiSelect) {
                // In multi-select mode the first item fills a whole row
                it.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                    // With 4 columns, position 0 takes all 4 spans and positions 1 to 4 share the
                    // next row.
                    override fun getSpanSize(position: Int): Int = if (position == 0) rows else 1
                })
            }
        }

        recyclerView?.let {
            it.setLayoutManager(layoutManager)
            // Uses the larger of the configured spacing and the grid_spacing dimension; for
            // example, 2px configured and a 6px dimension give 6px.
            val spacing = Math.max(
                PickerConfig.getInstance().spacing,
                it.getResources().getDimensionPixelSize(ResourceIds.DimenRes.grid_spacing)
            )
            applyGridDecoration(it, rows, spacing)
            it.setHasFixedSize(true)
            it.setAdapter(adapter)
            it.setItemAnimator(null)
        }

        // The extra decoration and the stored scroll listeners are attached only after the layout
        // manager and adapter are set.
        itemDecoration?.let { recyclerView?.addItemDecoration(it) }
        scrollListeners.forEach { recyclerView?.addOnScrollListener(it) }
        // Runs last, so subclasses find the adapter and grid ready.
        initData()
        AppMethodBeat.o(26919)
    }

    private fun applyGridDecoration(view: RecyclerView, spanCount: Int, spacing: Int) {
        AppMethodBeat.i(26920)
        // Only adds the spacing decoration when the grid has none, so running this twice on the
        // same grid doesn't double the gaps.
        if (view.getItemDecorationCount() == 0) {
            view.addItemDecoration(GridSpacingDecoration(spanCount, spacing, true, DensityUtils2.dp2px(6f), multiSelect))
        }
        AppMethodBeat.o(26920)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(26921)
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code returns early, so the selection is not handed back to the
        // activity.
        if (resultCode != Activity.RESULT_OK) {
            AppMethodBeat.o(26921)
            return
        }
        when (requestCode) {
            // Preview result: the returned list and collection type replace the selection. With no
            // source_page extra (-1), the grid refreshes; otherwise the publish page opens with
            // the selection and the picker closes.
            23 -> {
                val bundle = data?.getBundleExtra("extra_result_bundle")
                if (bundle != null) {
                    val selected = bundle.getParcelableArrayList<Parcelable>("state_selection")
                    val collectionType = bundle.getInt("state_collection_type", 0)
                    if (selected != null) selectionManager!!.replaceItems(selected as ArrayList<AlbumItem>, collectionType)
                    if (data!!.getIntExtra("source_page", -1) == -1) {
                        adapter!!.refresh()
                    } else {
                        val sourceType = data?.getStringExtra("sourceType")
                        ARouter.getInstance().build("/plaza/publish")
                            .withInt("publishType", 0)
                            .withString("sourceType", sourceType)
                            .withString("pageFrom", "album_preview")
                            .withBundle("extra_result_bundle", selectionManager!!.toBundle())
                            .navigation()
                        getActivity()?.finish()
                    }
                }
            }
            24 -> {
                // Camera result: the captured image's uri goes to CropActivity, whose result
                // returns as request 25.
                val imagePath = captureHelper?.getCaptureUri()?.toString()
                val intent = Intent(getActivity(), CropActivity::class.java)
                intent.putExtras(Bundle().apply { putString("input_uri", imagePath) })
                startActivityForResult(intent, 25)
            }
            25 -> {
                // Crop result: handled only when data is present.
                if (data != null) handleCropResult(data)
            }
        }
        (activity as? BxImagePickerActivity)?.setSelectionHelper(selectionManager)
        AppMethodBeat.o(26921)
    }

    private fun handleCropResult(intent: Intent) {
        AppMethodBeat.i(26922)
        intent.getParcelableExtra<Uri>("output_uri")
        // Wraps the cropped file's path in a new AlbumItem and appends it to the current
        // selection. The selection is then replaced with collection type 1 and the publish page
        // opens.
        val selectItemList = mutableListOf<AlbumItem>()
        AlbumItem().apply {
            path = intent.getStringExtra("output_path")
            selectItemList.add(this)
        }
        val allSelectItems = selectionManager!!.asList()
        allSelectItems.addAll(selectItemList)
        selectionManager!!.replaceItems(allSelectItems as ArrayList<AlbumItem>, 1)
        publishWithSource(intent.getStringExtra("sourceType"))
        AppMethodBeat.o(26922)
    }

    /**
     * Open so that subclasses can change how publishing starts. It sends publishType 0, the source
     * type and the selection bundle to /plaza/publish, then finishes the host activity.
     */
    open fun publishWithSource(sourceType: String?) {
        AppMethodBeat.i(26923)
        ARouter.getInstance().build("/plaza/publish")
            .withInt("publishType", 0)
            .withString("sourceType", sourceType)
            .withBundle("extra_result_bundle", selectionManager!!.toBundle())
            .navigation()
        getActivity()?.finish()
        AppMethodBeat.o(26923)
    }

    override fun isFullScreen(): Boolean = true

    /** Joins the subclass's listeners to the adapter, once initViews has made it. */
    protected open fun initData() {}

    /** Scroll listeners of the grid; those added before the grid exists join it in initViews. */
    fun addListener(listener: RecyclerView.OnScrollListener) {
        // Stored for initViews and also attached at once if the grid already exists.
        scrollListeners.add(listener)
        recyclerView?.addOnScrollListener(listener)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(26929)
        super.onDestroyView()
        AppMethodBeat.o(26929)
    }
}
