/*
 * Builds and runs one MediaStore query for an album's media and returns the cursor the gallery
 * reads. create() decides whether a capture row is wanted. query() builds the selection through
 * mediaSelection(), adds a bucket filter unless the album is the all-media one, sorts by
 * modification time and puts the extra row in front with a MergeCursor. contentUri() turns a row's
 * MIME type and id into an image or video content URI.
 */
package data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.velvatra.android.luxalbum.model.Album;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The media of one album from MediaStore, newest first, of the given types; the all-media album may start with a capture row (id -1). */
public class MediaQuery {
    public static final long ITEM_ID_CAPTURE = -1;
    static final String[] PROJECTION = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE, "duration", "width", "height", MediaStore.MediaColumns.DATA, "bucket_id", MediaStore.MediaColumns.DATE_MODIFIED};
    private final Context context;
    private final String bucketId;
    private final boolean capture;
    private final List<String> mimeTypes = new ArrayList<>();

    private MediaQuery(Context context, String bucketId, boolean capture, Collection<?> types) {
        this.context = context;
        this.bucketId = bucketId;
        this.capture = capture;
        for (Object type : types) {
            mimeTypes.add(type.toString());
        }
    }

    public static MediaQuery create(Context context, Album album, boolean capture, Collection<?> mimeTypes) {
        // Capture is kept only when it is asked for and the album is the all-media one, so a real
        // bucket never gets the extra row.
        return new MediaQuery(context, album.getId(), capture && album.isAll(), mimeTypes);
    }

    /** For callers with their own album and type classes: the album's bucket id ("-1" for all) and MIME names. */
    public static MediaQuery create(Context context, String bucketId, boolean capture, Collection<?> mimeTypes) {
        return new MediaQuery(context, bucketId, capture && Album.ALBUM_ID_ALL.equals(bucketId), mimeTypes);
    }

    public Cursor query() {
        StringBuilder where = new StringBuilder();
        String[] types = mimeTypes.toArray(new String[0]);
        String[] args = mediaSelection(where, types, false);
        if (!Album.ALBUM_ID_ALL.equals(bucketId)) {
            where.append(" AND bucket_id=?");
            // The bucket id becomes the last argument, matching the last placeholder. For example,
            // types image/jpeg and video/mp4 in bucket 42 give the args [image/jpeg, video/mp4,
            // 42].
            String[] more = new String[args.length + 1];
            System.arraycopy(args, 0, more, 0, args.length);
            more[args.length] = bucketId;
            args = more;
        }
        Cursor media = context.getContentResolver().query(AlbumQuery.FILES, PROJECTION, where.toString(), args,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (!capture) {
            return media;
        }
        MatrixCursor captureRow = new MatrixCursor(PROJECTION);
        // The values follow PROJECTION's ten columns in order: id -1, a display name, an empty
        // MIME type and path, zeros for size, duration, width, height and date, and the queried
        // bucket id.
        captureRow.addRow(new Object[]{ITEM_ID_CAPTURE, "Capture", "", 0, 0, 0, 0, "", bucketId, 0});
        return new MergeCursor(new Cursor[]{captureRow, media});
    }

    /** Appends "size>0 AND (mime_type LIKE ? OR ...)" (or = for exact types) and gives its arguments. */
    static String[] mediaSelection(StringBuilder where, String[] types, boolean like) {
        where.append(MediaStore.MediaColumns.SIZE).append(">0 AND (");
        for (int i = 0; i < types.length; i++) {
            where.append(i == 0 ? "" : " OR ").append(MediaStore.MediaColumns.MIME_TYPE).append(like ? " LIKE ?" : "=?");
        }
        where.append(types.length == 0 ? "0)" : ")");
        // With no types the group is closed as (0), so the selection matches nothing. The types
        // array itself is returned as the arguments, one per placeholder, and query() passes false
        // so each one is an exact match.
        return types;
    }

    static Uri contentUri(String mimeType, long id) {
        // Any MIME type starting with video, such as video/mp4, goes to the video collection, and
        // null or anything else goes to images.
        Uri base = mimeType != null && mimeType.startsWith("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return ContentUris.withAppendedId(base, id);
    }
}
