/*
 * Album grid screen that shows images and videos from a media cursor and routes each tap. Videos
 * go to a crop or edit screen after duration checks, and images go to a preview screen after
 * selection-limit and file checks. lazyLoad feeds cursor updates from the view model into the
 * adapter, and initData makes this fragment the adapter's tap, count and banner callback. Editor
 * screens use request code 8193, and a successful result from either one is handed to the hosting
 * activity, which then finishes.
 */
package com.tg.imagepicker.main.imagepicker.ui

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.toast.ToastUtils
import app.util4.ResUtils
import callback.CountListener as SelectCountCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.imagepicker.main.ImagePicker
import com.tg.imagepicker.main.imagepicker.helper.PickerConfig
import com.velvatra.android.luxalbum.model.Album
import com.tg.imagepicker.main.imagepicker.model.AlbumItem
import com.tg.imagepicker.main.imagepicker.ui.preview.PreviewActivity
import com.tg.imagepicker.main.repository.model.AlbumBannerBO
import com.tg.imagepicker.main.util.StorageUtils
import com.tg.imagepicker.main.video.VideoCropActivity
import com.tg.imagepicker.main.video.VideoEditActivity
import com.velvatra.lux.utils.DensityUtils2
import res.R
import adapter.AlbumPresenter
import app.log.Logger

/**
 * @desc 视频选择器
 */
class VideoPickerFragment :
    ImagePickerFragment(),
    SelectCountCallback,
    AlbumPresenter.AlbumSelectionListener,
    AlbumPresenter.BannerClickListener,
    AlbumPresenter.BannerExposureListener {

    companion object {
        /**
         * The bundle becomes the fragment's arguments, which are later read for sourceType and
         * forwarded as extras to the edit screen.
         */
        fun newInstance(bundle: Bundle?): VideoPickerFragment {
            AppMethodBeat.i(26854)
            val fragment = VideoPickerFragment()
            fragment.arguments = bundle
            AppMethodBeat.o(26854)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.album_video_picker_view
    }

    /**
     * Registers with the event bus first, then runs the base setup, then attaches this fragment as
     * the adapter's listeners; each attach is skipped if adapter is null.
     */
    override fun initData() {
        AppMethodBeat.i(26861)
        updateEventBus(true)
        super.initData()
        adapter?.setThumbClickListener(this)
        adapter?.setCountListener(this)
        adapter?.setBannerExposureListener(this)
        adapter?.setBannerClickListener(this)
        AppMethodBeat.o(26861)
    }

    override fun lazyLoad() {
        AppMethodBeat.i(26862)
        super.lazyLoad()
        activity?.let {
            // Uses the activity as the lifecycle owner, so updates follow the activity's lifecycle
            // rather than the fragment view's.
            viewModel?.allMediaCursor?.observe(
                it,
                object : Observer<Cursor?> {
                    override fun onChanged(cursor: Cursor?) {
                        AppMethodBeat.i(26856)
                        handleCursor(cursor)
                        AppMethodBeat.o(26856)
                    }

                    // Skips null cursors and closed ones, because a closed cursor cannot be read.
                    // Otherwise it toggles the empty message by row count (0 rows shows it) and
                    // swaps the cursor into the adapter.
                    fun handleCursor(cursor: Cursor?) {
                        AppMethodBeat.i(26857)
                        if (cursor == null) {
                            AppMethodBeat.o(26857)
                            return
                        }
                        if (cursor.isClosed) {
                            Logger.warn("VideoFragment observe.cursor closed")
                            AppMethodBeat.o(26857)
                            return
                        }
                        emptyTextView?.visibility = if (cursor.count > 0) View.GONE else View.VISIBLE
                        emptyTextView?.text = "相册中没有图片和视频"
                        adapter?.swapCursor(cursor)
                        AppMethodBeat.o(26857)
                    }
                }
            )
        }
        AppMethodBeat.o(26862)
    }

    /**
     * Videos go straight to openVideoEditor and images are checked and then previewed; null items,
     * and items that are neither, are ignored.
     */
    override fun onThumbClick(album: Album?, item: AlbumItem?, position: Int) {
        AppMethodBeat.i(26863)
        if (item != null && item.isVideo()) {
            openVideoEditor(item)
        } else if (item != null && item.isImage()) {
            // The selection limit is checked only in multi-select mode, and the toast reports
            // PickerConfig's maxSelectable.
            if (selectionManager?.isMultiSelect() == true) {
                if (selectionManager?.canSelect(item) == false) {
                    ToastUtils.showShortToast(
                        ResUtils.getFormattedString(
                            R.string.album_string_max_select_count,
                            PickerConfig.getInstance().maxSelectable
                        )
                    )
                    AppMethodBeat.o(26863)
                    return
                }
            }
            if (!StorageUtils.fileExists(item.path)) {
                ToastUtils.showShortToast("图片不存在")
                AppMethodBeat.o(26863)
                return
            }
            val sourceType = arguments?.getString("sourceType")
            // The preview receives a bundle of the current selection, the tapped item, request
            // code 23, the view model's selected album and the sourceType argument.
            PreviewActivity.startForAlbumWithSource(
                this,
                selectionManager!!.toBundle(),
                item,
                23,
                viewModel!!.selectedAlbum.value,
                sourceType
            )
        }
        AppMethodBeat.o(26863)
    }

    private fun openVideoEditor(item: AlbumItem) {
        AppMethodBeat.i(26864)
        if (selectionManager?.isConflicting(item) == true) {
            ToastUtils.showShortToast("图片和视频不能同时选择")
            AppMethodBeat.o(26864)
            return
        }
        // Durations are in milliseconds, so only clips longer than 3000 and shorter than 600000
        // pass; for example, 3000 is rejected and 3001 is accepted.
        if (item.duration <= 3000) {
            ToastUtils.showShortToast(ResUtils.getFormattedString(R.string.album_string_video_min_seconds, 3))
            AppMethodBeat.o(26864)
            return
        }
        if (item.duration >= 600 * 1000) {
            ToastUtils.showShortToast(ResUtils.getString2(R.string.album_string_video_max_seconds))
            AppMethodBeat.o(26864)
            return
        }
        // 视频超过指定秒数,直接进剪裁页
        if (item.duration >= ImagePicker.getInstance().getMaxVideoSeconds() * 1000) {
            val intent = Intent(activity, VideoCropActivity::class.java)
            intent.putExtra("DATA", item)
            startActivityForResult(intent, 8193)
        } else {
            val intent = Intent(activity, VideoEditActivity::class.java)
            // Unlike the crop path, the edit screen receives the fragment's whole arguments
            // bundle, with the item added under DATA.
            val bundle: Bundle? = arguments
            bundle?.putParcelable("DATA", item)
            intent.putExtras(bundle!!)
            startActivityForResult(intent, 8193)
        }
        AppMethodBeat.o(26864)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(26865)
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for 8193 is forwarded: the editor's data becomes the activity's result
        // and the picker closes.
        if (requestCode == 8193 && resultCode == Activity.RESULT_OK) {
            activity?.let {
                it.setResult(Activity.RESULT_OK, data)
                it.finish()
            }
        }
        AppMethodBeat.o(26865)
    }

    override fun onCount(selectCount: Int) {
        AppMethodBeat.i(26866)
        // Returns without effect when the fragment is detached, and host activities of any other
        // type ignore the count.
        val phoneActivity = activity ?: return
        if (phoneActivity is BxImagePickerActivity) {
            phoneActivity.updateSelectionCount(selectCount)
        }
        AppMethodBeat.o(26866)
    }

    override fun onBannerClick(model: AlbumBannerBO) {
        AppMethodBeat.i(26867)
        // Navigates to the banner's scheme through ARouter, then scrolls the list down by 81 dp
        // converted to pixels.
        ARouter.getInstance().build(model.scheme).navigation()
        val params = mutableMapOf<String, String>()
        params["arthurContentId"] = model.arthurContentId ?: ""
        recyclerView?.scrollBy(0, DensityUtils2.dp2px(81f))
        AppMethodBeat.o(26867)
    }

    override fun onBannerExposed(model: AlbumBannerBO) {
        AppMethodBeat.i(26868)
        AppMethodBeat.o(26868)
    }

    private fun updateEventBus(register: Boolean) {
        if (!isEventBusEnabled()) {
            return
        }
        if (register && !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView() {
        AppMethodBeat.i(26872)
        super.onDestroyView()
        AppMethodBeat.o(26872)
    }
}
