// Stand-in for the GeTui push SDK (not served): the action engine of the push core is not rebuilt; its
// housekeeping checks have no pending actions to look at.
package com.igexin.push.core.action;

public final class ActionDispatcher {
    private ActionDispatcher() {
    }

    public static void checkStatus() {
    }

    public static void checkPending() {
    }

    public static void checkExpired() {
    }
}
