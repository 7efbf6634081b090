package com.zego.zegoliveroom.entity;

/** Stand-in for the Zego LiveRoom SDK (not served): the frame format of audio pre-processing. */
public class ZegoExtPrepSet {
    public boolean encode;
    public int sampleRate;
    public int channel;
    public int samples;
}
