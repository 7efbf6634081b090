package com.zego.zegoliveroom.constants;

/** Stand-in for the Zego LiveRoom SDK (not served): a preset audio/video config level. */
public class ZegoAvConfig {
    public ZegoAvConfig(int level) {
    }
}
