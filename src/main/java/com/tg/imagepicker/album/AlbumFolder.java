/*
 * Plain holder for a named group of media items and its selected count.
 */
package com.tg.imagepicker.album;

import java.util.ArrayList;

public class AlbumFolder {
    public String name;
    public ArrayList<MediaItem> items;
    public int selectedCount = 0;
}
