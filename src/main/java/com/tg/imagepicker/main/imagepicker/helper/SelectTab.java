package com.tg.imagepicker.main.imagepicker.helper;

/** The tab the media picker opens on. */
public enum SelectTab {
    ALL_MEDIA, IMAGE, VIDEO, VOICE
}
