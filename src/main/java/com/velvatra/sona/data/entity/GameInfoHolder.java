package com.velvatra.sona.data.entity;

import com.velvatra.sona.component.video.VideoController;

/**
 * The entered room's data, provided to the room driver's data store and acquired by components
 * and delegates: ids, the stream and IM configs from the room's product config.
 */
public class GameInfoHolder {
    public String roomId;
    public String roomCode;
    public String gameId;
    public String key;
    public String prefix;
    public String independentKey;
    public String independentNick;
    public String linkAddress;
    /** Stream config of the audio supplier (switchSpeaker, appInfo). */
    public RoomInfo.StreamConfig config;
    public RoomInfo.StreamConfig streamInfo;
    public RoomInfo.StreamConfig streamConfig;
    public RoomInfo.IMConfig imConfig;
    /** The room's IM room id; set when the room has an IM connection to open. */
    public String connectionInfo;
    public VideoController videoController;
}
