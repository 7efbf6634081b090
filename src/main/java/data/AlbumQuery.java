/*
 * One pass over the MediaStore file rows, newest first, builds an in-memory MatrixCursor. Files
 * are grouped by bucket id in a LinkedHashMap, so buckets keep the order of their newest file. The
 * first file seen in each bucket becomes its cover. The first row of the result, for all media,
 * gets the newest file overall and the total count.
 */
package data;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.velvatra.android.luxalbum.model.Album;

import java.util.LinkedHashMap;
import java.util.Map;

/** The device's media folders from MediaStore: one row per bucket, after a first row for all media, newest cover first. */
public class AlbumQuery {
    static final Uri FILES = MediaStore.Files.getContentUri("external");
    /**
     * Each bucket's Object[] uses this same order: id, name, cover uri, count.
     */
    static final String[] COLUMNS = {"bucket_id", "bucket_display_name", Album.COLUMN_URI, Album.COLUMN_COUNT};
    private final Context context;
    private final boolean videoOnly;

    private AlbumQuery(Context context, boolean videoOnly) {
        this.context = context;
        this.videoOnly = videoOnly;
    }

    public static AlbumQuery create(Context context, boolean videoOnly) {
        return new AlbumQuery(context, videoOnly);
    }

    public Cursor query() {
        StringBuilder where = new StringBuilder();
        // MediaQuery writes the selection into where and returns its arguments; the patterns are
        // MIME prefixes such as "video/%".
        String[] args = MediaQuery.mediaSelection(where, videoOnly ? new String[]{"video/%"} : new String[]{"image/%", "video/%"}, true);
        Cursor rows = context.getContentResolver().query(FILES, new String[]{MediaStore.Files.FileColumns._ID, "bucket_id",
                "bucket_display_name", MediaStore.MediaColumns.MIME_TYPE}, where.toString(), args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        // A null cursor gives a result with no rows at all, not even the all-media row.
        if (rows == null) {
            return albums;
        }
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        String allCover = null;
        int total = 0;
        try {
            while (rows.moveToNext()) {
                String uri = MediaQuery.contentUri(rows.getString(3), rows.getLong(0)).toString();
                Object[] bucket = buckets.get(rows.getString(1));
                if (bucket == null) {
                    buckets.put(rows.getString(1), new Object[]{rows.getString(1), rows.getString(2), uri, 1});
                } else {
                    // Later files only add to the count: three files in one bucket give 1, then 2,
                    // then 3.
                    bucket[3] = (Integer) bucket[3] + 1;
                }
                // Only the first uri is kept, and since rows come newest first, that is the newest
                // file overall.
                allCover = allCover == null ? uri : allCover;
                total++;
            }
        } finally {
            // Closed in finally so the cursor is released even when reading a row throws.
            rows.close();
        }
        // The all-media row is added even when nothing matched, with a null cover and a count of
        // 0.
        albums.addRow(new Object[]{Album.ALBUM_ID_ALL, Album.ALBUM_NAME_ALL, allCover, total});
        for (Object[] bucket : buckets.values()) {
            albums.addRow(bucket);
        }
        return albums;
    }
}
