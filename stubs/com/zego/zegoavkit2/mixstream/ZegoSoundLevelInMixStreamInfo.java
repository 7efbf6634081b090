package com.zego.zegoavkit2.mixstream;

/** Stand-in for the Zego LiveRoom SDK (not served): one member's sound level inside a mixed stream. */
public class ZegoSoundLevelInMixStreamInfo {
    public int soundLevelID;
    public float soundLevel;
}
