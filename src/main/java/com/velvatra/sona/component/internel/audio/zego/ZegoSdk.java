package com.velvatra.sona.component.internel.audio.zego;

import com.zego.zegoliveroom.ZegoLiveRoom;

/** What the RTC engine is handed before initSDK (ZegoLiveRoom.setSDKContext). */
public class ZegoSdk {
    /** The application the engine runs in; the engine's own library and log paths are its defaults (null). */
    public abstract static class AppContext implements ZegoLiveRoom.SDKContext {
        @Override
        public String getSoFullPath() {
            return null;
        }

        @Override
        public String getLogPath() {
            return null;
        }
    }
}
