/*
 * Holds a page of P2PMessage items; end starts false and list starts null.
 */
package com.velvatra.imservice.model;

import java.util.List;

public class P2PMessageResult {
    public boolean end = false;
    public List<P2PMessage> list;
    public long lastTimestamp;
}
