/*
 * Holds two activity request codes, 1001 and 1002.
 */
package com.tg.imagepicker.main.imagepicker.ui.preview;

public class PreviewRequestCodes {
    public static final int REQUEST_CODE_FIRST = 1001;
    public static final int REQUEST_CODE_SECOND = 1002;
}
