/*
 * Two request codes, distinct so returned results can be told apart.
 */
package com.velvatra.android.luxalbum.ui.preview;

public class PreviewRequestCodes {
    public static final int REQUEST_CROP = 1001;
    public static final int REQUEST_CHECK = 1002;
}
