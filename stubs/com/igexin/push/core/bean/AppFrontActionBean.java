// Stand-in for the GeTui push SDK (not served): a recurring APPFRONT action, run every interval minutes.
package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

public class AppFrontActionBean extends BaseActionBean {
    public long createTime;
    public int interval;
}
