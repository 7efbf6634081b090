/*
 * Binds the sectioned list of cached components. Header rows show their header text. Item rows
 * show the entry's version and a status reading "in use" followed by a built-in or storage-card
 * suffix.
 */
package com.velvatra.android.doricdownload.view.jsbrowse;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseSectionAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;

import java.util.List;

import res.R;

public class DoricJsBrowseAdapter extends BaseSectionAdapter<DoricJsBrowseModel> {

    public DoricJsBrowseAdapter(List<DoricJsBrowseModel> datas) {
        super(R.layout.js_browse_item,R.layout.js_browse_header, datas);
    }

    @Override
    protected void bindItem(BaseViewHolder viewHolder, DoricJsBrowseModel itemModel) {
        AppMethodBeat.i(2502);
        ComponentCacheData data = itemModel.t;
        // Items without cache data are not bound.
        if(data!=null){
            viewHolder.setText(R.id.tv_version,data.version);
            viewHolder.setText(R.id.tv_status,"使用中"+getUsageSuffix(data.isInternal));
        }
        AppMethodBeat.o(2502);

    }

    @Override
    protected void bindHeader(BaseViewHolder viewHolder, DoricJsBrowseModel itemModel) {
        AppMethodBeat.i(2501);
        viewHolder.setText(R.id.tv_header,itemModel.header);
        AppMethodBeat.o(2501);
    }
    /**
     * The suffix depends on the isInternal field set at load time, not on the path check in
     * isInternal().
     */
    private String getUsageSuffix(boolean isInternal){
        return isInternal?".内置":".存储卡";
    }
}
