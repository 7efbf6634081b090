/*
 * Drives media selection for a post: each public entry point needs a current activity in
 * PlazaPublishHolder, then requests storage permission on it. It passes a Runnable to that
 * request, and the Runnable starts the picker, the image editor or the video editor, each with its
 * own request code. Results come back through handlePickerResult and handleActivityResult. Both
 * rewrite the collection held in PlazaPublishHolder.instance.albumsLiveData and then set that same
 * object back on it.
 */
package app.input

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.velvatra.android.luxalbum.helper.MimeType
import com.tg.imagepicker.main.imagepicker.helper.SelectTab
import com.tg.imagepicker.main.imagepicker.helper.MediaPicker
import com.tg.imagepicker.main.imagepicker.model.AlbumItem
import com.tg.imagepicker.main.imagepicker.ui.edit.EditImageActivity
import com.tg.imagepicker.main.video.VideoEditActivity
import com.velvatra.util.permission.PermissionHelper
import app.plaza.publish.PlazaPublishHolder
import id.ExtraBundleProvider

/**
 *@描述 发布载体，拉起图片/视频选择及编辑
 */
object PlazaMediaPicker {

    /**
     *@description 拉起图片/视频选择器
     */
    fun openPicker() {
        // Throws NullPointerException at once when no current activity is set; otherwise the
        // PickerLauncher is handed to the permission request instead of being run here.
        PermissionHelper.requestStoragePermission(PlazaPublishHolder.currentActivity
            ?: throw NullPointerException(), PickerLauncher())
    }

    /**
     *@description 处理选择器返回的数据
     *@param intent 返回的数据意图
     */
    fun handlePickerResult(intent: Intent) {
        var albumItem: AlbumItem? = null
        var collectionType = 0

        // 相机选择的取到的是item对象
        if (intent.getParcelableExtra<AlbumItem>("DATA") != null){
            // A single item under "DATA" takes priority: it replaces the whole collection with
            // collection type 2, and the method returns without reading the result bundle.
            albumItem = intent.getParcelableExtra("DATA")
            // 将新选择的媒体数据设置给集合，以及选择类型
            PlazaPublishHolder.instance.albumsLiveData?.getValue()?.let { it.replaceItems(listOf(albumItem), 2) }
            // Setting the same object back is how the in-place replaceItems change is published
            // through albumsLiveData.
            PlazaPublishHolder.instance.albumsLiveData?.setValue(PlazaPublishHolder.instance.albumsLiveData?.getValue())
            return
        }
        // When neither "DATA" nor this bundle is present, nothing changes.
        val result = intent.getBundleExtra("extra_result_bundle") ?: return
        val selectedList = result.getParcelableArrayList<AlbumItem>("state_selection")
        // A missing type defaults to 0; a null selection list leaves the collection untouched.
        collectionType = result.getInt("state_collection_type", 0)
        // 将新选择的媒体数据设置给集合，以及选择类型
        if (selectedList != null) {
            PlazaPublishHolder.instance.albumsLiveData?.getValue()?.let { it.replaceItems(selectedList, collectionType) }
            PlazaPublishHolder.instance.albumsLiveData?.setValue(PlazaPublishHolder.instance.albumsLiveData?.getValue())
        }
    }

    /**
     *@description 拉起图片编辑器
     *@param albumItem 当前的图片
     */
    fun editImage(albumItem: AlbumItem) {
        PermissionHelper.requestStoragePermission(PlazaPublishHolder.currentActivity
            ?: throw NullPointerException(), EditImageRunnable(albumItem))
    }

    /**
     *@description 拉起视频编辑器
     *@param albumItem 当前的视频
     */
    fun editVideo(albumItem: AlbumItem) {
        PermissionHelper.requestStoragePermission(PlazaPublishHolder.currentActivity
            ?: throw NullPointerException(), VideoEditRunnable(albumItem))
    }

    /**
     *@description 根据返回码更新已选择的媒体数据
     *@param requestCode
     *@param data
     */
    fun handleActivityResult(requestCode: Int, data: Intent?) {
        // Request code 4097 discards the current collection: a fresh ExtraBundleProvider,
        // initialized with null, becomes the new value.
        if (requestCode == 4097) {
            PlazaPublishHolder.instance.albumsLiveData?.let {
                val provider = ExtraBundleProvider(PlazaPublishHolder.currentActivity)
                provider.initialize(null)
                it.setValue(provider)
            }
        } else if (requestCode == Activity.RESULT_OK) {
            val provider = PlazaPublishHolder.instance.albumsLiveData?.getValue()
            val items = provider?.asList()
            // The collection must hold at least one item here, since get(0) throws on an empty
            // list; only this first item is kept.
            val item = items?.get(0)

            if (item != null) {
                // thumbPath becomes null when data is null or has no "cover_image_key" extra.
                item.thumbPath = data?.getStringExtra("cover_image_key")
            }
            // The collection is rebuilt as that single item with type 2.
            provider?.replaceItems(listOf(item), 2)
            // 将数据重新返回
            PlazaPublishHolder.instance.albumsLiveData?.setValue(provider)
        }
    }

    private class PickerLauncher() : Runnable {
        override fun run() {
            // Opens the picker for images only, capped at 9 selections and pre-filled with the
            // current collection as a bundle; its result arrives under request code 105.
            MediaPicker.with(PlazaPublishHolder.currentActivity)
                    .mimeTypes(MimeType.ofImage(), true)
                    .countable(true)
                    .chooseType(4)
                    // 固定最大选择9张图
                    .maxSelectable(9)
                    // 控制图片模式的时候一开始是否扣除启动预览和拍照按钮的空间
                    .reserveCaptureSpace(true)
                    // 选择器显示的数据以及已选择的数据从 PlazaPublishHolder 中获取
                    .selected(PlazaPublishHolder.instance.albumsLiveData?.getValue()?.toBundle())
                    // 启动先显示所有数据，而不是显示相机拍摄
                    .startTab(SelectTab.ALL_MEDIA).startForResult(105)
        }
    }

    private class EditImageRunnable(private val albumItem: AlbumItem) : Runnable {
        override fun run() {
            // The editor gets both the whole current collection and the item to edit; its result
            // arrives under request code 104.
            EditImageActivity.start(PlazaPublishHolder.currentActivity, PlazaPublishHolder.instance.albumsLiveData?.getValue()?.toBundle(), albumItem, 104)
        }
    }

    private class VideoEditRunnable(private val albumItem: AlbumItem) : Runnable {
        override fun run() {
            // The item goes out as a Parcelable under "DATA", with start position 0 and activity
            // type 1.
            val intent = Intent(PlazaPublishHolder.currentActivity, VideoEditActivity::class.java)
            intent.putExtra("DATA", albumItem as Parcelable)
            intent.putExtra("start_position_key", 0)
            intent.putExtra("activity_type_key", 1)
            // If currentActivity is null at this point, ?. skips starting the editor; otherwise
            // the result comes back under request code 8193.
            PlazaPublishHolder.currentActivity?.startActivityForResult(intent, 8193)
        }
    }
}
