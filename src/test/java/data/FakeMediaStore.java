package data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/** The device's media index for tests: a MediaStore "files" table in SQLite under the "media" authority. */
public class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _display_name TEXT, mime_type TEXT, _size INTEGER, duration INTEGER,"
                + " width INTEGER, height INTEGER, _data TEXT, bucket_id TEXT, bucket_display_name TEXT, date_modified INTEGER)");
        return true;
    }

    /** Adds a file of the given type to a folder; ids grow with each call, so later files are newer. */
    public long add(String bucket, String name, String mimeType, long duration) {
        return add(bucket, name, mimeType, duration, "/sdcard/" + bucket + "/" + name);
    }

    /** As above, the file standing at {@code path}. */
    public long add(String bucket, String name, String mimeType, long duration, String path) {
        ContentValues v = new ContentValues();
        v.put("_display_name", name);
        v.put("mime_type", mimeType);
        v.put("_size", 1024);
        v.put("duration", duration);
        v.put("_data", path);
        v.put("bucket_id", String.valueOf(bucket.hashCode()));
        v.put("bucket_display_name", bucket);
        long id = db.insert("files", null, v);
        db.execSQL("UPDATE files SET date_modified=_id WHERE _id=?", new Object[]{id});
        return id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("files", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // as MediaStore: an item's uri answers its row's type
        try (Cursor c = db.rawQuery("SELECT mime_type FROM files WHERE _id=?", new String[]{uri.getLastPathSegment()})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
