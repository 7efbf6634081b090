package com.facebook.soloader;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * SoLoader on the host JVM: the app runs from classes, not from an APK, so there is no native
 * library directory for SoLoader to set up (Robolectric's ApplicationInfo has none); init sets up
 * nothing.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
    }
}
