/*
 * Models one picker album, read from an aggregated cursor row or restored from a parcel. valueOf
 * passes the bucket columns plus the count and uri columns to the constructor. The Parcelable pair
 * writes and reads the same four fields in the same order.
 */
package com.velvatra.android.luxalbum.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** A media folder (bucket) of the device, or the album of all media (id ALBUM_ID_ALL); rows come from data.AlbumQuery. */
public class Album implements Parcelable {
    public static final String ALBUM_ID_ALL = "-1";
    public static final String ALBUM_NAME_ALL = "All";
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_URI = "uri";
    private final String id;
    private final Uri coverUri;
    private final String displayName;
    private long count;

    public Album(String id, Uri coverUri, String displayName, long count) {
        this.id = id;
        this.coverUri = coverUri;
        this.displayName = displayName;
        this.count = count;
    }

    public static Album valueOf(Cursor cursor) {
        String uri = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URI));
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks any of the
        // four columns; a null uri column gives a null cover.
        return new Album(cursor.getString(cursor.getColumnIndexOrThrow("bucket_id")), uri == null ? null : Uri.parse(uri),
                cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name")), cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_COUNT)));
    }

    public String getId() {
        return id;
    }

    public Uri getCoverUri() {
        return coverUri;
    }

    public long getCount() {
        return count;
    }

    public boolean isAll() {
        // Calling equals on the constant keeps a null id from throwing; such an album simply
        // counts as not the all-media album.
        return ALBUM_ID_ALL.equals(id);
    }

    public boolean isEmpty() {
        return count == 0;
    }

    /** The all-media album shows as the camera roll, other albums by their folder name. */
    public String getDisplayName(Context context) {
        return isAll() ? "相机胶卷" : displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // The order id, cover, name, count must match createFromParcel, which reads the values
        // back by position.
        dest.writeParcelable(coverUri, flags);
        dest.writeString(displayName);
        dest.writeLong(count);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            // The Uri class loader is passed so the cover uri can be unparcelled.
            return new Album(in.readString(), in.readParcelable(Uri.class.getClassLoader()), in.readString(), in.readLong());
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
