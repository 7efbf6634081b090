/*
 * Declares an audio file handle with prepare, offset and path setters, plus release and finish
 * calls.
 */
package com.velvatra.imservice.media;

public interface AudioFileTask {
    void prepare();

    void setOffset(long offset);

    void setPath(String path);

    void release();

    void finish();
}
