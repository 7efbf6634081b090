/*
 * Each nested class implements one engine listener interface with empty bodies: PlayerCallback for
 * play state, PublisherCallback for publish state and RoomCallback for room events. A subclass
 * handed to the engine reacts through its overrides, while every event it does not override is
 * ignored.
 */
package com.velvatra.sona.component.internel.audio.zego;

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;

/** The RTC engine's callbacks with nothing done by default, so a listener overrides only what it handles. */
public class ZegoCallbacks {
    /**
     * Override onPlayStateUpdate to react; the base drops its error code and stream id.
     */
    public static class PlayerCallback implements IZegoLivePlayerCallback {
        @Override
        public void onPlayStateUpdate(int errorCode, String streamId) {
        }
    }

    /**
     * Override onPublishStateUpdate to react; the base drops its state code, stream id and info
     * map.
     */
    public static class PublisherCallback implements IZegoLivePublisherCallback {
        @Override
        public void onPublishStateUpdate(int stateCode, String streamId, HashMap<String, Object> info) {
        }
    }

    /**
     * Gives the eight room events no-op bodies; any event a subclass leaves out does nothing.
     */
    public static class RoomCallback implements IZegoRoomCallback {
        @Override
        public void onKickOut(int errorCode, String roomID, String reason) {
        }

        @Override
        public void onDisconnect(int errorCode, String roomID) {
        }

        @Override
        public void onReconnect(int errorCode, String roomID) {
        }

        @Override
        public void onTempBroken(int errorCode, String roomID) {
        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streams, String roomID) {
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streams, String roomID) {
        }

        @Override
        public void onRecvCustomCommand(String userID, String userName, String content, String roomID) {
        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo info, String roomID) {
        }
    }
}
