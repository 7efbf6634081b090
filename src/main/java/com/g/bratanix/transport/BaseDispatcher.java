package com.g.bratanix.transport;

/** A sender of the SDK's requests: where (on which thread) a request's work runs. */
public abstract class BaseDispatcher {
    public abstract void runOnExecutor(Runnable runnable);
}
