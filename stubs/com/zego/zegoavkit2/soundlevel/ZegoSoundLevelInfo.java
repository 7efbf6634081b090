package com.zego.zegoavkit2.soundlevel;

/** Stand-in for the Zego LiveRoom SDK (not served): the sound level of one stream. */
public class ZegoSoundLevelInfo {
    public String streamID;
    public float soundLevel;
}
