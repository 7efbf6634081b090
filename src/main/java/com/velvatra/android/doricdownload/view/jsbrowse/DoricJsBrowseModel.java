package com.velvatra.android.doricdownload.view.jsbrowse;

import com.velvatra.adapter.BaseSectionAdapter;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;

/**
 * One row of the cached-component list: a header (the component's name) or its cache entry.
 */
public class DoricJsBrowseModel implements MultiItemEntity {
    public boolean isHeader;
    public String header;
    public ComponentCacheData t;

    public DoricJsBrowseModel(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public DoricJsBrowseModel(ComponentCacheData t) {
        this.t = t;
    }

    @Override
    public int getItemType() {
        return isHeader ? BaseSectionAdapter.SECTION_HEADER_VIEW : 0;
    }
}
