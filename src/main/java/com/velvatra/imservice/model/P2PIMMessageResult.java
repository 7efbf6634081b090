package com.velvatra.imservice.model;

import com.velvatra.imservice.IMessage;

import java.util.List;

/** One page of P2P messages; end says no older page exists. */
public class P2PIMMessageResult {
    public boolean end = false;
    public List<IMessage> list;
    public long lastTimestamp;
}
