package com.zego.zegoavkit2.mixstream;

import java.util.ArrayList;

/** Stand-in for the Zego LiveRoom SDK (not served): sound levels inside a mixed stream. */
public interface IZegoSoundLevelInMixStreamCallback {
    void onSoundLevelInMixStream(ArrayList<ZegoSoundLevelInMixStreamInfo> infos);
}
