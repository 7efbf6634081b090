// Stand-in for the GeTui push SDK (not served): one action of a push task's chain.
package com.igexin.push.extension.mod;

public class BaseActionBean {
    public String actionId;
    public String type;
}
