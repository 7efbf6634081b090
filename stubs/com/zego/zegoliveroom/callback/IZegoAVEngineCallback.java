package com.zego.zegoliveroom.callback;

/** Stand-in for the Zego LiveRoom SDK (not served): the audio engine starting and stopping. */
public interface IZegoAVEngineCallback {
    void onAVEngineStart();

    void onAVEngineStop();
}
