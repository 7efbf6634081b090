/*
 * Loads albums and media cursors on a background thread and publishes them through LiveData fields
 * for the picker screens. loadAlbums queries the albums on the io scheduler and hands the list to
 * publishAlbums on the main thread. publishAlbums stores the list and, if it holds an album whose
 * isAll() is true, selects that album and calls loadMedia. loadMedia starts three separate queries
 * through queryCursor: images, videos and all media. Each result is stored in AlbumCursorHolder
 * under its own key and posted to the matching cursor field.
 */
package com.tg.imagepicker.main.imagepicker.ui;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.tg.imagepicker.main.imagepicker.helper.PickerConfig;
import com.velvatra.android.luxalbum.model.Album;
import com.tg.imagepicker.main.repository.model.AlbumBannerBO;

import io.reactivex.schedulers.Schedulers;
import base.BaseViewModel;
import cache.AlbumCursorHolder;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import data.AlbumQuery;
import data.MediaQuery;
import app.log.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 只做查询 Cursor，不做适配器数据切换处理
 */
public class MediaViewModel extends BaseViewModel {

    /**
     * albums and selectedAlbum are set with setValue on the main thread. The three cursor fields
     * are filled with postValue from the io thread.
     */
    public MutableLiveData<List<Album>> albums = new MutableLiveData<>();
    public MutableLiveData<Cursor> imageCursor = new MutableLiveData<>();
    public MutableLiveData<Cursor> videoCursor = new MutableLiveData<>();
    public MutableLiveData<Cursor> allMediaCursor = new MutableLiveData<>();
    public MutableLiveData<Album> selectedAlbum = new MutableLiveData<>();
    public MutableLiveData<AlbumBannerBO> albumBanner = new MutableLiveData<>();

    public MediaViewModel(Application application) {
        super(application);
        AppMethodBeat.i(24745);
        AppMethodBeat.o(24745);
    }

    public void release() {
    }

    public void loadAlbums() {
        AppMethodBeat.i(24746);
        // The query runs on io, but the result is observed on the main thread because
        // publishAlbums calls setValue, which LiveData only allows on the main thread.
        addDisposable(Observable.<List<Album>>create(emitter -> queryAlbums(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> publishAlbums(list), error -> logAlbumQueryError(error))
        );
        AppMethodBeat.o(24746);
    }

    private void queryAlbums(ObservableEmitter<List<Album>> emitter) throws Exception {
        AppMethodBeat.i(24765);
        Cursor cursor = null;
        try {
            cursor = AlbumQuery.create(getContext(), false).query();
            List<Album> list = new ArrayList<>();
            // A null or empty cursor still produces an empty list, which is emitted and completes
            // normally.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Album album = Album.valueOf(cursor);
                    list.add(album);
                } while (cursor.moveToNext());
            }
            emitter.onNext(list);
            emitter.onComplete();
        } catch (Exception e) {
            Logger.log("WFQ", "\u76f8\u518cCursor\u5f02\u5e38\uff1a\uff1a\uff1a" + e.getMessage());
        } finally {
            // The cursor is closed whether the loop finished or not, after the list has been
            // emitted.
            if (cursor != null) {
                cursor.close();
            }
        }
        AppMethodBeat.o(24765);
    }

    private void publishAlbums(List<Album> list) throws Exception {
        AppMethodBeat.i(24763);
        albums.setValue(list);
        // Only the first album with isAll() true is selected and loaded. If no album qualifies,
        // selectedAlbum is left unchanged and no media is queried.
        for (Album album : list) {
            if (album.isAll()) {
                selectedAlbum.setValue(album);
                loadMedia(album);
                AppMethodBeat.o(24763);
                return;
            }
        }
        AppMethodBeat.o(24763);
    }

    private static void logAlbumQueryError(Throwable error) throws Exception {
        AppMethodBeat.i(24762);
        Logger.log("\u67e5\u8be2\u56fe\u7247/\u89c6\u9891\u76f8\u518c\u53d1\u751f\u5f02\u5e38\uff1a" + error.getMessage());
        AppMethodBeat.o(24762);
    }

    /**
     * The three queries run independently on io and may finish in any order. An observer of one
     * cursor field must not assume the others are ready.
     */
    public void loadMedia(Album album) {
        AppMethodBeat.i(24747);
        loadImages(album);
        loadVideos(album);
        loadAllMedia(album);
        AppMethodBeat.o(24747);
    }

    private void loadImages(Album album) {
        AppMethodBeat.i(24748);
        // Images use the configured MIME set and capture flag. Videos use MimeType.ofVideo() with
        // the same capture flag. All media uses MimeType.ofAll() with capture always false.
        queryCursor(album, PickerConfig.getInstance().mimeTypeSet, PickerConfig.getInstance().capture,
                cursor -> onImagesLoaded(album, cursor));
        AppMethodBeat.o(24748);
    }

    private void onImagesLoaded(Album album, Cursor cursor) {
        AppMethodBeat.i(24760);
        // The cursor is saved in the holder under "image" before it is posted. postValue is
        // required because this callback runs on the io thread.
        AlbumCursorHolder.getInstance().put(album, cursor, "image");
        imageCursor.postValue(cursor);
        AppMethodBeat.o(24760);
    }

    private void loadVideos(Album album) {
        AppMethodBeat.i(24750);
        queryCursor(album, MimeType.ofVideo(), PickerConfig.getInstance().capture,
                cursor -> onVideosLoaded(album, cursor));
        AppMethodBeat.o(24750);
    }

    private void onVideosLoaded(Album album, Cursor cursor) {
        AppMethodBeat.i(24758);
        AlbumCursorHolder.getInstance().put(album, cursor, "video");
        videoCursor.postValue(cursor);
        AppMethodBeat.o(24758);
    }

    private void loadAllMedia(Album album) {
        AppMethodBeat.i(24752);
        queryCursor(album, MimeType.ofAll(), false, cursor -> onAllMediaLoaded(album, cursor));
        AppMethodBeat.o(24752);
    }

    private void onAllMediaLoaded(Album album, Cursor cursor) {
        AppMethodBeat.i(24757);
        AlbumCursorHolder.getInstance().put(album, cursor, "all-media");
        allMediaCursor.postValue(cursor);
        AppMethodBeat.o(24757);
    }

    private void queryCursor(Album album, Set<MimeType> mimeTypeSet, boolean isCapture, CursorCallback callback) {
        AppMethodBeat.i(24753);
        // There is no observeOn here, so deliverCursor and the CursorCallback run on the io
        // thread. That is why the on*Loaded handlers use postValue instead of setValue.
        addDisposable(Observable.<Cursor>create(emitter -> queryMediaCursor(album, isCapture, mimeTypeSet, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(cursor -> deliverCursor(callback, cursor), error -> logMediaQueryError(error))
        );
        AppMethodBeat.o(24753);
    }

    private void queryMediaCursor(Album targetAlbum, boolean isCapture, Set mimeTypeSet, ObservableEmitter<Cursor> emitter) throws Exception {
        AppMethodBeat.i(24756);
        try {
            Cursor cursor = MediaQuery.create(getContext(), targetAlbum, isCapture, mimeTypeSet).query();
            // If the cursor is null, or the query throws (which is only logged), nothing is
            // emitted and the stream does not complete. The matching LiveData then keeps its
            // previous cursor.
            if (cursor != null) {
                emitter.onNext(cursor);
                emitter.onComplete();
            }
        } catch (Exception e) {
            Logger.log("\u67e5\u8be2\u56fe\u7247/\u89c6\u9891\u53d1\u751f\u5f02\u5e381\uff1a" + e.getMessage());
        }
        AppMethodBeat.o(24756);
    }

    private static void deliverCursor(CursorCallback callback, Cursor cursor) throws Exception {
        AppMethodBeat.i(24755);
        if (cursor != null) {
            callback.onSuccess(cursor);
        }
        AppMethodBeat.o(24755);
    }

    private static void logMediaQueryError(Throwable error) throws Exception {
        AppMethodBeat.i(24754);
        Logger.log("\u67e5\u8be2\u56fe\u7247/\u89c6\u9891\u53d1\u751f\u5f02\u5e38\uff1a" + error.getMessage());
        AppMethodBeat.o(24754);
    }

    /**
     * Receives each non-null cursor from queryCursor, on the io thread.
     */
    public interface CursorCallback {
        void onSuccess(Cursor cursor);
    }
}
