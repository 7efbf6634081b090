// Stand-in for the GeTui push SDK (not served): the answer to binding an alias; code "0" means done.
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {
    private final String code;

    public BindAliasCmdMessage(String code) {
        super(10010);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
