package com.velvatra.android.h5container.plugin.page

/** Posted when a page shown in a dialog closes; the scheme, if any, is where to go next. */
class WebDialogCloseEvent(val scheme: String?)
