// Stand-in for the GeTui push SDK (not served): access to the message store of the push core.
package com.igexin.push.core;

import com.igexin.push.db.PushDbHelper;

public final class MessageSwitchMap {
    private static final MessageSwitchMap INSTANCE = new MessageSwitchMap();

    public static MessageSwitchMap getInstance() {
        return INSTANCE;
    }

    public PushDbHelper getDatabase() {
        return PushCore.CoreHolder.get().dbHelper;
    }

    /** The SDK's expiry rules for stored messages are not rebuilt: nothing is removed. */
    public void clean() {
    }

    public void compact() {
        getDatabase().getWritableDatabase().execSQL("VACUUM");
    }
}
