/*
 * Receives the result of an album load: the loaded items, or the exception.
 */
package com.velvatra.android.luxalbum.crop;

import com.velvatra.android.luxalbum.model.AlbumItem;

import java.util.ArrayList;

public interface AlbumLoadCallback {
    void onError(Exception exception);

    void onLoaded(ArrayList<AlbumItem> arrayList);
}
