package com.zego.zegoavkit2.soundlevel;

/** Stand-in for the Zego LiveRoom SDK (not served): sound level reports. */
public interface IZegoSoundLevelCallback {
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] infos);

    void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo info);
}
