/*
 * Lists the picker's image and video formats, each tied to one MIME name and a set of extensions.
 * It offers set builders for filtering and string tests for classifying MIME values. checkType
 * matches a content uri against one format, first by the resolver's MIME type and then by
 * extension.
 */
package com.velvatra.android.luxalbum.helper;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Media types the album picker can show, each with its MIME name and file extensions. */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"), PNG("image/png", "png"), GIF("image/gif", "gif"), BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp"), MPEG("video/mpeg", "mpeg", "mpg"), MP4("video/mp4", "mp4", "m4v"),
    QUICKTIME("video/quicktime", "mov"), THREEGPP("video/3gpp", "3gp", "3gpp"), MKV("video/x-matroska", "mkv"),
    WEBM("video/webm", "webm"), AVI("video/avi", "avi");

    private final String mimeTypeName;
    private final Set<String> extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = new HashSet<>(Arrays.asList(extensions));
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, MKV, WEBM, AVI);
    }

    public static boolean isImage(String mimeType) {
        // This is a prefix test, so any image MIME value counts, including formats not listed
        // here; null gives false.
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isGif(String mimeType) {
        return GIF.mimeTypeName.equals(mimeType);
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    /** True when the resolver's type for the uri, or else the uri's file extension, is this type. */
    public boolean checkType(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return false;
        }
        String type = resolver == null ? null : resolver.getType(uri);
        if (mimeTypeName.equals(type)) {
            return true;
        }
        // Once the resolver has given a type, its extension from MimeTypeMap decides the match.
        // The uri path is used only when there is no type or the map knows no extension for it.
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        String path = uri.getPath();
        if (ext == null && path != null && path.lastIndexOf('.') >= 0) {
            ext = path.substring(path.lastIndexOf('.') + 1);
        }
        // The extension is lower-cased with Locale.US. For example, a path ending in .PNG yields
        // png and matches PNG whatever the device locale.
        return ext != null && extensions.contains(ext.toLowerCase(Locale.US));
    }

    @Override
    public String toString() {
        // Printing or joining a set of these gives MIME names such as image/jpeg.
        return mimeTypeName;
    }
}
