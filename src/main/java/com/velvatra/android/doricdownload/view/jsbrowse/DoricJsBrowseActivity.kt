/*
 * Lists every cached component from ComponentCacheManager.loadAllCaches() as a grouped list. Each
 * map entry becomes two adapter rows: a header row holding the key, then a row wrapping the value.
 * Tapping a non-header row routes through ARouter to "/doricdownload/doricJsEdit". The route
 * carries the entry's internal flag, cache path and display name, under extra keys defined by
 * DoricJsEditActivity.
 */
package com.velvatra.android.doricdownload.view.jsbrowse

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.android.doricdownload.utils.ComponentCacheData
import com.velvatra.android.doricdownload.utils.ComponentCacheManager
import res.R

class DoricJsBrowseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(2590)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_doric_js_browse)
        title = "JsBrowse"

        // Rows alternate header/data, so with two cache entries the list holds four rows: entry 0
        // at positions 0 and 1, entry 1 at positions 2 and 3, in the map's iteration order.
        val models = ArrayList<DoricJsBrowseModel>()

        val cacheList = ComponentCacheManager.loadAllCaches()
        val iterator = cacheList.entries.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val key = next.key
            val value = next.value
            models.add(DoricJsBrowseModel(true, key))
            models.add(DoricJsBrowseModel(value))
        }

        val adapter = DoricJsBrowseAdapter(models)
        findViewById<RecyclerView>(R.id.rv_browse_list).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_browse_list).adapter = adapter
        // The listener keeps this adapter so it can look rows up by the clicked position.
        adapter.setOnItemClickListener(ItemClickListener(adapter))

        AppMethodBeat.o(2590)
    }

    private class ItemClickListener(private val browseAdapter: DoricJsBrowseAdapter) :
        BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
            AppMethodBeat.i(2580)
            // The cast is nullable, and a missing item is skipped by the check below.
            val model = browseAdapter.getItem(i) as DoricJsBrowseModel?
            if (model != null && !model.isHeader) {
                // Header rows are ignored. Data rows are assumed to wrap a ComponentCacheData, and
                // the cast fails for any other type.
                ARouter
                    .getInstance()
                    .build("/doricdownload/doricJsEdit")
                    .withBoolean(
                        DoricJsEditActivity.EXTRA_IS_INTERNAL,
                        (model.t as ComponentCacheData).isInternal
                    )
                    .withString(
                        DoricJsEditActivity.EXTRA_FILE_PATH,
                        (model.t as ComponentCacheData).cachePath
                    )
                    .withString(
                        DoricJsEditActivity.EXTRA_FILE_NAME,
                        "${(model.t as ComponentCacheData).jsName}.${(model.t as ComponentCacheData).version}"
                    )
                    .navigation()
            }

            AppMethodBeat.o(2580)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Forwards every focus change to the tracer along with this activity.
        AppMethodBeat.at(this, hasFocus)
    }
}
