package com.tg.imagepicker.main.imagepicker.ui.preview;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;

import com.tg.imagepicker.main.imagepicker.helper.PickerConfig;
import com.velvatra.android.luxalbum.model.Album;

import base.BaseViewModel;
import data.MediaQuery;

/** The previewed album's media, of the kinds the current pick allows, as a cursor for the preview pager. */
public class AlbumViewModel extends BaseViewModel {
    public final MutableLiveData<Cursor> albumCursor = new MutableLiveData<>();

    public AlbumViewModel(Application application) {
        super(application);
    }

    public void loadAlbum(Album album) {
        Cursor cursor = MediaQuery.create(getApplication(), album, false, PickerConfig.getInstance().mimeTypeSet).query();
        if (cursor != null) {
            albumCursor.setValue(cursor);
        }
    }
}
