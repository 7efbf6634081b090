package com.zego.zegoliveroom.entity;

/** Stand-in for the Zego LiveRoom SDK (not served): a stream published in a room. */
public class ZegoStreamInfo {
    public String userID;
    public String userName;
    public String streamID;
}
