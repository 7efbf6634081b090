/*
 * Shows a selection as cells in a three-column grid. Both constructors inflate the layout and
 * attach an empty adapter to the grid in the same way. This means the adapter is ready before
 * showSelectedItems replaces its whole data set with cells built according to the selection's
 * collection type.
 */
package com.tg.timeline.plaza.publish.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tg.imagepicker.main.imagepicker.model.AlbumItem
import com.tg.timeline.plaza.publish.model.AddMediaMultiItem
import id.ExtraBundleProvider
import app.res.AppResources as ResourceIds
import media.picker.grid.AddMediaAdapter

class PlazaPublishAddMediaView : FrameLayout {

    private lateinit var adapter: AddMediaAdapter

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(ResourceIds.layout.layout_add_media_view, this, true)
        adapter = AddMediaAdapter(mutableListOf())
        adapter.bindToRecyclerView(findViewById(ResourceIds.id.rv_addmedia))
        findViewById<RecyclerView>(ResourceIds.id.rv_addmedia).apply {
            layoutManager = GridLayoutManager(context, 3)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            // The qualified this is needed because inside apply a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@PlazaPublishAddMediaView.adapter
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        LayoutInflater.from(context).inflate(ResourceIds.layout.layout_add_media_view, this, true)
        adapter = AddMediaAdapter(mutableListOf())
        adapter.bindToRecyclerView(findViewById(ResourceIds.id.rv_addmedia))
        findViewById<RecyclerView>(ResourceIds.id.rv_addmedia).apply {
            layoutManager = GridLayoutManager(context, 3)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            adapter = this@PlazaPublishAddMediaView.adapter
        }
    }

    /**
     * 展示已选择资源
     */
    fun showSelectedItems(selectedItemCollection: ExtraBundleProvider) {
        // A null list returns before setNewData, so the grid keeps its previous cells.
        val selectedItems = selectedItemCollection.asList() ?: return
        val data = mutableListOf<AddMediaMultiItem<AlbumItem>>()
        // Cell types: 0 holds an item, 1 holds none, 2 holds the first item. For example, four
        // items of type 1 give five cells, nine give nine, and three of type 2 give one. Any other
        // collection type leaves data empty and clears the grid.
        when(selectedItemCollection.getCollectionType()) {
            // 逐项展示, 未满 9 个时追加添加按钮
            1 -> {
                selectedItems.forEach {
                    data.add(AddMediaMultiItem(0, it))
                }
                if (selectedItems.size < 9) {
                    data.add(AddMediaMultiItem(1, null))
                }
            }
            // 只展示第一项
            2 -> {
                if (selectedItems.isNotEmpty()) {
                    data.add(AddMediaMultiItem(2, selectedItems[0]))
                }
            }
        }
        adapter.setNewData(data)
    }

}
