// Stand-in for the GeTui push SDK (not served): the message codes of the push core.
package com.igexin.push.core;

public final class CoreConsts {
    public static final int MSG_TIMEOUT = 101;
    public static final int MSG_EXECUTE_ACTION = 102;

    private CoreConsts() {
    }
}
