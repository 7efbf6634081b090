package com.velvatra.android.h5container;

/**
 * 兼容之前的LegacyH5Container写法
 */
@Deprecated
public class LegacyH5Container extends H5ActivityDelegate {


}
