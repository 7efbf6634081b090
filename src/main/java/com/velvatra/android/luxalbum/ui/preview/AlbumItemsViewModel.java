/*
 * Holds the media cursor for one album: loadAlbum runs a media query limited to the MIME types in
 * the shared AlbumConfig and hands any resulting cursor to observers through cursorLiveData.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.model.Album;

import base.BaseViewModel;
import data.MediaQuery;

public class AlbumItemsViewModel extends BaseViewModel {
    public MutableLiveData<Cursor> cursorLiveData;

    public AlbumItemsViewModel(Application application) {
        super(application);
        AppMethodBeat.i(10241);
        cursorLiveData = new MutableLiveData<>();
        AppMethodBeat.o(10241);
    }

    // Queries the album's media and publishes the cursor
    public void loadAlbum(Album album) {
        AppMethodBeat.i(10243);
        Cursor cursor = MediaQuery.create(getApplication(), album, false
                , AlbumConfig.getInstance().mimeTypes).query();
        // A null cursor is not published, so observers keep whatever cursor they last received.
        if (cursor != null) {
            cursorLiveData.setValue(cursor);
        }
        AppMethodBeat.o(10243);
    }
}
