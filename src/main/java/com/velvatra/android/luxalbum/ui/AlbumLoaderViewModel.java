/*
 * Loads the album list and each album's media cursor off the main thread and publishes them
 * through LiveData. loadAlbums queries all albums on the io scheduler, delivers the list on the
 * main thread and then selects the first album. Selecting an album runs loadMedia for images, or
 * for videos when AlbumConfig.videoOnly is set. Each media cursor is stored in AlbumCursorHolder
 * under its album and a kind tag, then posted to imageCursor or videoCursor. Query failures are
 * logged and produce no value, so observers keep their last one.
 */
package com.velvatra.android.luxalbum.ui;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.model.Album;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import data.AlbumQuery;
import data.MediaQuery;
import app.log.Logger;
import cache.AlbumCursorHolder;
import base.BaseViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AlbumLoaderViewModel extends BaseViewModel {
    /**
     * albums is set on the main thread; the two cursor fields are posted from the io thread.
     */
    public MutableLiveData<List<Album>> albums;
    public MutableLiveData<Cursor> imageCursor;
    public MutableLiveData<Cursor> videoCursor;

    /**
     * Called on the io thread, only with a non-null cursor.
     */
    public interface CursorCallback {
        void onSuccess(Cursor cursor);
    }

    public AlbumLoaderViewModel(Application application) {
        super(application);
        AppMethodBeat.i(8388);
        this.albums = new MutableLiveData<>();
        this.imageCursor = new MutableLiveData<>();
        this.videoCursor = new MutableLiveData<>();
        AppMethodBeat.o(8388);
    }

    public void loadAlbums() {
        AppMethodBeat.i(8390);
        // observeOn switches to the main thread, which lets onAlbumsLoaded use setValue.
        addDisposable(Observable.<List<Album>>create(emitter -> queryAlbums(emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onAlbumsLoaded(list), e -> logAlbumsError(e)));
        AppMethodBeat.o(8390);
    }

    private void queryAlbums(ObservableEmitter<List<Album>> emitter) throws Exception {
        AppMethodBeat.i(8416);
        Cursor cursor = null;
        try {
            // The inner catch logs and swallows exceptions, so nothing is emitted. The outer block
            // closes the cursor for any other throwable and rethrows it.
            try {
                cursor = AlbumQuery.create(getApp(), false).query();
                List<Album> list = new ArrayList<>();
                // Each row becomes an Album before the cursor is closed below, so the emitted list
                // does not rely on an open cursor.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        list.add(Album.valueOf(cursor));
                    } while (cursor.moveToNext());
                }
                emitter.onNext(list);
                emitter.onComplete();
            } catch (Exception e) {
                Logger.log("WFQ", "\u76f8\u518cCursor\u5f02\u5e38\uff1a\uff1a\uff1a" + e.getMessage());
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(8416);
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        AppMethodBeat.o(8416);
    }

    private void onAlbumsLoaded(List list) throws Exception {
        AppMethodBeat.i(8414);
        this.albums.setValue(list);
        Iterator it = list.iterator();
        // Only the first album is loaded right away
        if (it.hasNext()) {
            onAlbumSelected((Album) it.next());
        }
        AppMethodBeat.o(8414);
    }

    private static void logAlbumsError(Throwable th) throws Exception {
        AppMethodBeat.i(8412);
        Logger.log("\u67e5\u8be2\u56fe\u7247/\u89c6\u9891\u76f8\u518c\u53d1\u751f\u5f02\u5e38\uff1a" + th.getMessage());
        AppMethodBeat.o(8412);
    }

    /**
     * Each call starts a new query and adds its disposable.
     */
    public void onAlbumSelected(Album album) {
        AppMethodBeat.i(8393);
        if (AlbumConfig.getInstance().videoOnly) {
            loadVideos(album);
        } else {
            loadImages(album);
        }
        AppMethodBeat.o(8393);
    }

    private void loadImages(final Album album) {
        AppMethodBeat.i(8396);
        // The capture flag goes to the query together with the configured mime types.
        loadMedia(album, AlbumConfig.getInstance().mimeTypes, AlbumConfig.getInstance().capture, cursor -> onImagesLoaded(album, cursor));
        AppMethodBeat.o(8396);
    }

    private void onImagesLoaded(Album album, Cursor cursor) {
        AppMethodBeat.i(8410);
        AlbumCursorHolder.getInstance().put(album, cursor, "image");
        // postValue is required because this runs on the io thread.
        this.imageCursor.postValue(cursor);
        AppMethodBeat.o(8410);
    }

    private void loadVideos(final Album album) {
        AppMethodBeat.i(8398);
        // Videos always use MimeType.ofVideo, whatever types are configured.
        loadMedia(album, MimeType.ofVideo(), AlbumConfig.getInstance().capture, cursor -> onVideosLoaded(album, cursor));
        AppMethodBeat.o(8398);
    }

    private void onVideosLoaded(Album album, Cursor cursor) {
        AppMethodBeat.i(8408);
        AlbumCursorHolder.getInstance().put(album, cursor, "video");
        this.videoCursor.postValue(cursor);
        AppMethodBeat.o(8408);
    }

    private void loadMedia(final Album album, final Set<MimeType> mimeTypes, final boolean withCapture, final CursorCallback cursorCallback) {
        AppMethodBeat.i(8400);
        // There is no observeOn, so deliverCursor and the callbacks run on the io thread. The
        // cursor is not closed here; it is handed on to AlbumCursorHolder.
        addDisposable(Observable.<Cursor>create(emitter -> queryMedia(album, withCapture, mimeTypes, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(cursor -> deliverCursor(cursorCallback, cursor), e -> logMediaError(e)));
        AppMethodBeat.o(8400);
    }

    private void queryMedia(Album album, boolean withCapture, Set mimeTypes, ObservableEmitter<Cursor> emitter) throws Exception {
        AppMethodBeat.i(8406);
        try {
            Cursor cursor = MediaQuery.create(getApp(), album, withCapture, mimeTypes).query();
            // A null cursor emits nothing. An exception is logged and likewise emits nothing.
            if (cursor != null) {
                emitter.onNext(cursor);
                emitter.onComplete();
            }
        } catch (Exception e) {
            Logger.log("\u67e5\u8be2\u56fe\u7247/\u89c6\u9891\u53d1\u751f\u5f02\u5e381\uff1a" + e.getMessage());
        }
        AppMethodBeat.o(8406);
    }

    private static void deliverCursor(CursorCallback cursorCallback, Cursor cursor) throws Exception {
        AppMethodBeat.i(8404);
        if (cursor != null) {
            cursorCallback.onSuccess(cursor);
        }
        AppMethodBeat.o(8404);
    }

    private static void logMediaError(Throwable th) throws Exception {
        AppMethodBeat.i(8402);
        Logger.log("\u67e5\u8be2\u56fe\u7247/\u89c6\u9891\u53d1\u751f\u5f02\u5e38\uff1a" + th.getMessage());
        AppMethodBeat.o(8402);
    }
}
