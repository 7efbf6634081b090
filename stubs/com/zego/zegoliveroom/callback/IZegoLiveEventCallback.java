package com.zego.zegoliveroom.callback;

import java.util.HashMap;

/** Stand-in for the Zego LiveRoom SDK (not served): live events (stalls) of a stream. */
public interface IZegoLiveEventCallback {
    void onLiveEvent(int event, HashMap<String, String> info);
}
