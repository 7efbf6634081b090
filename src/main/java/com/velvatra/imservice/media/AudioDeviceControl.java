/*
 * Declares on/off switches with matching queries for media devices: audio and video each have a
 * global form and a per-session form keyed by session id, while mic, speaker and camera have only
 * a global form.
 */
package com.velvatra.imservice.media;

public interface AudioDeviceControl {
    void setSessionAudioEnabled(String sessionId, boolean enabled);

    void setAudioEnabled(boolean enabled);

    boolean isAudioEnabled();

    boolean isSessionAudioEnabled(String sessionId);

    void setSessionVideoEnabled(String sessionId, boolean enabled);

    void setVideoEnabled(boolean enabled);

    boolean isVideoEnabled();

    boolean isSessionVideoEnabled(String sessionId);

    void setMicEnabled(boolean enabled);

    boolean isMicEnabled();

    void setSpeakerEnabled(boolean enabled);

    boolean isSpeakerEnabled();

    void setCameraEnabled(boolean enabled);

    boolean isCameraEnabled();
}
