package com.zego.zegoliveroom.entity;

/** Stand-in for the Zego LiveRoom SDK (not served): room info of onRoomInfoUpdated. */
public class ZegoRoomInfo {
}
