package com.zego.zegoavkit2.mixstream;

/** Stand-in for the Zego LiveRoom SDK (not served): the stream mixer; no audio is mixed here, so it reports no levels. */
public class ZegoStreamMixer {
    private IZegoSoundLevelInMixStreamCallback callback;

    public void setSoundLevelInMixStreamCallback(IZegoSoundLevelInMixStreamCallback callback) {
        this.callback = callback;
    }
}
