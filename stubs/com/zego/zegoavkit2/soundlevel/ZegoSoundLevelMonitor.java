package com.zego.zegoavkit2.soundlevel;

/** Stand-in for the Zego LiveRoom SDK (not served): the sound level monitor; no audio, so it reports nothing. */
public class ZegoSoundLevelMonitor {
    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();

    public static ZegoSoundLevelMonitor getInstance() {
        return INSTANCE;
    }

    public void setCallback(IZegoSoundLevelCallback callback) {
    }

    public void setCycle(int millis) {
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }
}
