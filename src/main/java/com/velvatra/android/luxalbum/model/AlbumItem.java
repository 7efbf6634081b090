/*
 * Carries one medium between the grid, the editing screens and the caller, built either from a
 * MediaStore cursor or from a parcel. The MIME string drives the image, GIF and video tests, and
 * in valueOf it decides which content uri the item gets. Equality covers the id together with both
 * uris, so the same row with a different crop result counts as a different item.
 */
package com.velvatra.android.luxalbum.model;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.velvatra.android.luxalbum.helper.MimeType;

/** One picked or pickable medium: a MediaStore row, or a file made by the camera, crop or paint screens. */
public class AlbumItem implements Parcelable {
    public long id;
    public String mimeType;
    public Uri uri;
    public Uri cropUri;
    public String path;
    public long size;
    public long duration;
    public boolean gray;

    public AlbumItem() {
    }

    public static AlbumItem valueOf(Cursor cursor) {
        AlbumItem item = new AlbumItem();
        item.id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
        item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
        item.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
        int durationIndex = cursor.getColumnIndex("duration");
        // duration and _data are optional columns: getColumnIndex returns -1 when the projection
        // lacks them, which gives a zero duration or a null path instead of an exception.
        item.duration = durationIndex < 0 ? 0 : cursor.getLong(durationIndex);
        int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        item.path = dataIndex < 0 ? null : cursor.getString(dataIndex);
        // Example: an image row with id 42 gets the Images table uri with 42 appended. A MIME type
        // that is neither image nor video, or is null, falls back to the external files table.
        Uri base = item.isImage() ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : item.isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external");
        item.uri = ContentUris.withAppendedId(base, item.id);
        return item;
    }

    public Uri getUri() {
        return uri;
    }

    /** The cropped or edited file when there is one, else the original. */
    public Uri getCropUri() {
        return cropUri != null ? cropUri : uri;
    }

    public boolean isImage() {
        return MimeType.isImage(mimeType);
    }

    public boolean isGif() {
        return MimeType.isGif(mimeType);
    }

    public boolean isVideo() {
        return MimeType.isVideo(mimeType);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AlbumItem)) {
            return false;
        }
        AlbumItem that = (AlbumItem) o;
        return id == that.id && (uri == null ? that.uri == null : uri.equals(that.uri))
                && (cropUri == null ? that.cropUri == null : cropUri.equals(that.cropUri));
    }

    @Override
    public int hashCode() {
        // The hash is built from id and uri only; equal items share both, so they still hash alike
        // even though equals also checks cropUri.
        return 31 * Long.hashCode(id) + (uri == null ? 0 : uri.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        // The write order must match createFromParcel field for field; gray travels as an int, 1
        // for true.
        dest.writeParcelable(uri, flags);
        dest.writeParcelable(cropUri, flags);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeInt(gray ? 1 : 0);
    }

    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
        @Override
        public AlbumItem createFromParcel(Parcel in) {
            AlbumItem item = new AlbumItem();
            item.id = in.readLong();
            item.mimeType = in.readString();
            item.uri = in.readParcelable(Uri.class.getClassLoader());
            item.cropUri = in.readParcelable(Uri.class.getClassLoader());
            item.path = in.readString();
            item.size = in.readLong();
            item.duration = in.readLong();
            // Any nonzero int reads back as true.
            item.gray = in.readInt() != 0;
            return item;
        }

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };
}
