package com.zego.zegoliveroom.callback;

/** Stand-in for the Zego LiveRoom SDK (not served): the state of a played stream. */
public interface IZegoLivePlayerCallback {
    void onPlayStateUpdate(int errorCode, String streamId);
}
