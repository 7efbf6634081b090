package com.mt.application.init;

import java.io.Serializable;

// Connection settings; the short field names are the keys of the serialized config.
public class ConfigBean implements Serializable {
    /**
     * Bumping this version makes previously serialized configs fail to deserialize.
     */
    private static final long serialVersionUID = 1;
    public boolean cbc;
    public boolean c;
    public int ct;
    public int ht;
    public int pt;
    public int pi;
    public int bpi;
    public int ei;
}
