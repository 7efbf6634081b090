/*
 * Holds one process-wide map of open cursors, keyed by an album's id together with a media type
 * string such as image, video or all-media. Callers store a cursor with put and look it up with
 * get. clear closes every stored cursor and empties the map.
 */
package cache;

import android.database.Cursor;

import com.velvatra.android.luxalbum.model.Album;

import java.util.HashMap;
import java.util.Map;

public class AlbumCursorHolder {

    public static final String IMAGE_TYPE = "image";
    public static final String VIDEO_TYPE = "video";
    public static final String ALL_MEDIA_TYPE = "all-media";

    private Map<String, Cursor> cursors;

    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, so the JVM's class initialisation builds
         * exactly one instance.
         */
        private static final AlbumCursorHolder INSTANCE = new AlbumCursorHolder();
    }

    private AlbumCursorHolder() {
        cursors = new HashMap<>();
    }

    public static AlbumCursorHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void put(Album album,Cursor cursor,String type) {
        // The key is the album id with the type appended, so id 42 with VIDEO_TYPE gives
        // "42video"; a second put with the same key replaces the first entry.
        String albumType = album.getId() + type;
        cursors.put(albumType,cursor);
    }

    public Cursor get(Album album,String type) {
        if (cursors != null) {
            return cursors.get(album.getId() + type);
        } else {
            return null;
        }
    }

    public void clear() {
        if (null != cursors) {
            // Closes each stored cursor before emptying the map, so cursors returned by get must
            // not be used after clear.
            for (Cursor cursor : cursors.values()) {
                if (null != cursor) {
                    cursor.close();
                }
            }

            cursors.clear();
        }
    }

}
