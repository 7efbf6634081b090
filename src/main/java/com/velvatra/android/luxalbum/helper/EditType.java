package com.velvatra.android.luxalbum.helper;

/** How much editing the picker offers on the picked images. */
public enum EditType {
    NONE, FULL_EDIT
}
