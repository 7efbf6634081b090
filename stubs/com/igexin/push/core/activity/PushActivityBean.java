// Stand-in for the GeTui push SDK (not served): a page the SDK shows in its PushActivity, by id.
package com.igexin.push.core.activity;

public class PushActivityBean {
    private final long id;

    public PushActivityBean(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
