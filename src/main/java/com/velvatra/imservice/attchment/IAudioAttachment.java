/*
 * Adds a playback duration to the file attachment contract for audio.
 */
package com.velvatra.imservice.attchment;

public interface IAudioAttachment extends IFileAttachment {

    long getDuration();
}
