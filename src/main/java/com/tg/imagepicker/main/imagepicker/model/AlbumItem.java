/*
 * Represents one media-store image or video, or the capture tile when id is -1, as a row in a list
 * that shows more than one kind of item. Instances come from a MediaStore cursor row through
 * valueOf or valueOfNoDuration, or from a Parcel through CREATOR. writeToParcel writes the fields
 * back in the same order the Parcel constructor reads them. Type checks prefer the MIME type and
 * fall back to the file suffix, while equality rests only on bucketId and id.
 */
package com.tg.imagepicker.main.imagepicker.model;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.velvatra.android.luxalbum.helper.MimeType;
import com.elralix.ui.recycleview.entity.MultiItemEntity;

import java.io.File;

public class AlbumItem implements Parcelable, MultiItemEntity {

  public static final int TYPE_CAPTURE = 1;
  public static final int TYPE_PHOTO = 2;

  /**
   * Id that marks the capture entry; isCapture compares against it and getItemType maps it to
   * TYPE_CAPTURE.
   */
  public static final long ITEM_ID_CAPTURE = -1;
  public static final String ITEM_DISPLAY_NAME_CAPTURE = "Capture";
  public long bucketId;
  public long id;
  public String mimeType;
  /**
   * 图片或者视频文件大小
   */
  public long size;
  public long duration;
  public int width;
  public int height;
  public String path;
  /**
   * Filled from DATE_MODIFIED on API levels above 28 and from DATE_TAKEN otherwise, so its source
   * column depends on the device.
   */
  public long dateToken;

  /**
   * Not read or written by the Parcel methods, so a copy rebuilt through CREATOR has it null.
   */
  public String thumbPath;

  public String getThumbPath() {
    return thumbPath;
  }

  public void setThumbPath(String thumbPath) {
    this.thumbPath = thumbPath;
  }

  private AlbumItem(long bucketId, long id, String mimeType, long size, long duration, int width, int height, String path,
                    long dateatken) {
    this.bucketId = bucketId;
    this.id = id;
    this.mimeType = mimeType;
    this.width = width;
    this.height = height;
    this.size = size;
    this.duration = duration;
    // A null path becomes empty so the suffix checks in isImage, isGif and isVideo can lower-case
    // it without a null check.
    this.path = path == null ? "" : path;
    this.dateToken = dateatken;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; changing either order alone would
   * shift every value after the change.
   */
  private AlbumItem(Parcel source) {
    bucketId = source.readLong();
    id = source.readLong();
    mimeType = source.readString();
    size = source.readLong();
    duration = source.readLong();
    width = source.readInt();
    height = source.readInt();
    path = source.readString();
    dateToken = source.readLong();
  }

  public AlbumItem() {
  }

  /**
   * Expects the cursor already positioned on a row whose projection holds these columns, including
   * duration, width and height.
   */
  public static AlbumItem valueOf(Cursor cursor) {
    AlbumItem item = new AlbumItem(
      cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)),
      cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)),
      cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)),
      cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)),
      cursor.getLong(cursor.getColumnIndex("duration")),
      cursor.getInt(cursor.getColumnIndex("width")),
      cursor.getInt(cursor.getColumnIndex("height")),
      cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)),
      cursor.getLong(
        cursor.getColumnIndex(
          Build.VERSION.SDK_INT > 28 ? MediaStore.MediaColumns.DATE_MODIFIED : MediaStore.MediaColumns.DATE_TAKEN
        )
      )
    );
    return item;
  }

  /**
   * Same as valueOf but stores duration 0, for cursors whose projection has no duration column.
   */
  public static AlbumItem valueOfNoDuration(Cursor cursor) {
    AlbumItem item = new AlbumItem(
      cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)),
      cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)),
      cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)),
      cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)),
      0,
      cursor.getInt(cursor.getColumnIndex("width")),
      cursor.getInt(cursor.getColumnIndex("height")),
      cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)),
      cursor.getLong(
        cursor.getColumnIndex(
          Build.VERSION.SDK_INT > 28 ? MediaStore.MediaColumns.DATE_MODIFIED : MediaStore.MediaColumns.DATE_TAKEN
        )
      )
    );
    return item;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.bucketId);
    dest.writeLong(this.id);
    dest.writeString(this.mimeType);
    dest.writeLong(this.size);
    dest.writeLong(this.duration);
    dest.writeInt(this.width);
    dest.writeInt(this.height);
    dest.writeString(this.path);
    dest.writeLong(this.dateToken);
  }

  public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
    public AlbumItem readItem(Parcel read) {
      return new AlbumItem(read);
    }

    @Override
    public AlbumItem createFromParcel(Parcel source) {
      return readItem(source);
    }

    @Override
    public AlbumItem[] newArray(int size) {
      return createItemArray(size);
    }

    public AlbumItem[] createItemArray(int size) {
      return new AlbumItem[size];
    }
  };

  public boolean isCapture() {
    return id == ITEM_ID_CAPTURE;
  }

  /**
   * Uses the MimeType helper when mimeType is set; otherwise matches the lower-cased path suffix,
   * so a path ending in .JPG counts as an image.
   */
  public boolean isImage() {
    if (mimeType != null) {
      return MimeType.isImage(mimeType);
    } else {
      String checkPath = path.toLowerCase();
      return checkPath.endsWith("jpg")
        || checkPath.endsWith("png")
        || checkPath.endsWith("jpeg")
        || checkPath.endsWith("bmp")
        || checkPath.endsWith("webp")
        || checkPath.endsWith("exif");
    }
  }

  public boolean isGif() {
    if (mimeType != null) {
      return MimeType.isGif(mimeType);
    } else {
      String checkPath = path.toLowerCase();
      return checkPath.endsWith("gif");
    }
  }

  public boolean isVideo() {
    if (mimeType != null) {
      return MimeType.isVideo(mimeType);
    } else {
      String checkPath = path.toLowerCase();
      return checkPath.endsWith("mp4")
        || checkPath.endsWith("avi")
        || checkPath.endsWith("mov")
        || checkPath.endsWith("rmvb")
        || checkPath.endsWith("rm")
        || checkPath.endsWith("flv")
        || checkPath.endsWith("3gp");
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof AlbumItem)) {
      return false;
    }

    final AlbumItem that = (AlbumItem) obj;
    // Equality ignores path, MIME type and size: two items with the same bucketId and id are equal
    // even if other fields differ, which keeps hashCode below consistent.
    return this.bucketId == that.bucketId && this.id == that.id;
  }

  @Override
  public int hashCode() {
    // Built from the same two fields as equals; with bucketId 0 and id 0 each Long hash is 0,
    // giving 31 and then 31 * 31 = 961.
    int result = 31 + Long.valueOf(this.bucketId).hashCode();
    return 31 * result + Long.valueOf(this.id).hashCode();
  }

  @Override
  public int getItemType() {
    return isCapture() ? TYPE_CAPTURE : TYPE_PHOTO;
  }

  @Override
  public String toString() {
    return "AlbumItem{" +
      "bucketId=" + bucketId +
      ", id=" + id +
      ", mimeType='" + mimeType + '\'' +
      ", size=" + size +
      ", duration=" + duration +
      ", width=" + width +
      ", height=" + height +
      ", path='" + path + '\'' +
      ", dateToken=" + dateToken +
      ", thumbPath='" + thumbPath + '\'' +
      '}';
  }

  /**
   * Builds a file-scheme Uri from path rather than querying the content resolver.
   */
  public Uri getContentUri() {
    File file = new File(this.path);
    Uri imageUri = Uri.fromFile(file);
    return imageUri;
  }
}
