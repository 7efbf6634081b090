/*
 * Shared string keys, the "0" false flag and a retry limit of 4 used across the H5 container. As
 * interface fields, each is implicitly public, static and final, and is inlined as a compile-time
 * constant.
 */
package com.velvatra.android.h5container.core;

/**
 * H5容器通用常量
 */
@SuppressWarnings("all")
public interface H5Constants {

    String URL_PREFIX = "url=";

    int MAX_RETRY = 4;

    String LOADING_ARGS_KEY = "_loadingArgs_";

    String SUPPORT_SCALE_KEY = "supportScale";

    String HIDE_NAV_BAR_KEY = "yppHideNavBar";

    String HIDE_STATUS_BAR_KEY = "yppHideStatusBar";

    String DISABLE_BACK_KEY = "yppDisableBack";

    String SUPPORT_PAGE_COMPLETE_KEY = "yppSupportPageComplete";

    String FORCE_HIDE_NAV_BAR_KEY = "yppForceHideNavBar";

    String PULL_TO_REFRESH_KEY = "yppPullToRefreshEnabled";

    String ICON_KEY = "icon";

    String RATE_KEY = "rate";

    String TITLE_KEY = "title";

    String SOURCE_KEY = "source";

    String URL_KEY = "url";

    String FALSE_FLAG = "0";

    String TEXT_KEY = "text";
}
