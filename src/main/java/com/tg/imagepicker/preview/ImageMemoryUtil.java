package com.tg.imagepicker.preview;

/** How much memory the gallery may spend on decoded images, from the heap the app may use. */
public final class ImageMemoryUtil {

    public enum LEVEL { LOW, BEST }

    /** A heap of at least this size decodes images in full colour. */
    private static final long BEST_HEAP_BYTES = 256L * 1024 * 1024;

    private ImageMemoryUtil() {
    }

    public static LEVEL getLevel() {
        return Runtime.getRuntime().maxMemory() >= BEST_HEAP_BYTES ? LEVEL.BEST : LEVEL.LOW;
    }
}
