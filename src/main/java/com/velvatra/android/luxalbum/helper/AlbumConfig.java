/*
 * Holds one mutable settings object shared through a static field: reset replaces it, and
 * getInstance returns whatever reset last made. The fields are public and written directly, for
 * example by AlbumBuilder's setters. They start at defaults such as images only, three columns and
 * one selectable item.
 */
package com.velvatra.android.luxalbum.helper;

import com.velvatra.android.luxalbum.model.Album;

import java.util.List;
import java.util.Set;

import checker.CapabilityChecker;

/** The album picker's settings for the current pick, filled by AlbumBuilder and read by the picker screens. */
public final class AlbumConfig {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_CROP = 1;
    public static final int CROP_NONE = 0;
    public static final int CROP_ENABLED = 1;
    /**
     * Starts as a default object, so getInstance never returns null, even before any builder has
     * run.
     */
    private static AlbumConfig instance = new AlbumConfig();

    public boolean initialized;
    /**
     * ofImage makes a new EnumSet, so each config gets its own set of the five image types.
     */
    public Set<MimeType> mimeTypes = MimeType.ofImage();
    public boolean mediaTypeExclusive = true;
    public boolean singleMediaType;
    public boolean countable;
    public boolean multiSelect = true;
    public boolean autoHide;
    public int spanCount = 3;
    public int spacing;
    public float thumbnailScale = 0.5f;
    /**
     * One by default; AlbumBuilder.maxSelectable changes it.
     */
    public int maxSelectable = 1;
    public boolean capture;
    public CaptureSettings captureStrategy;
    public float cropRatio;
    /**
     * Kept paired with cropMode by AlbumBuilder.cropEnabled.
     */
    public int selectMode = MODE_NORMAL;
    public int cropMode = CROP_NONE;
    public EditType editType = EditType.NONE;
    public boolean showSelectLayout;
    public boolean originalEnabled;
    public boolean videoOnly;
    public boolean fromCamera;
    public Album currentAlbum;
    public boolean animationEnabled;
    public boolean rotateEnabled;
    public int maxSize = 1920;
    public int maxDurationSeconds = 60;
    public int minDurationSeconds = 3;
    /** Shortest video that may be picked, in seconds (the picker asks for 10 to 600 s). */
    public int minVideoDuration = 10;
    public int minRecordDuration = 3;
    public String routePath;
    public boolean insertToMediaStore;
    public ImageEngine imageEngine = new ImageEngine();
    public List<CapabilityChecker> capabilityCheckers;
    private String firstCropPath;
    private String originalPath;

    public static AlbumConfig getInstance() {
        return instance;
    }

    /** A fresh config, for a new pick. */
    public static AlbumConfig reset() {
        // References taken earlier from getInstance keep the old object; only later getInstance
        // calls see the new one.
        instance = new AlbumConfig();
        return instance;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public void setFirstCropPath(String firstCropPath) {
        this.firstCropPath = firstCropPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
