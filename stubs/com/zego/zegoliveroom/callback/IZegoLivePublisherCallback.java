package com.zego.zegoliveroom.callback;

import java.util.HashMap;

/** Stand-in for the Zego LiveRoom SDK (not served): the state of the published stream. */
public interface IZegoLivePublisherCallback {
    void onPublishStateUpdate(int stateCode, String streamId, HashMap<String, Object> info);
}
