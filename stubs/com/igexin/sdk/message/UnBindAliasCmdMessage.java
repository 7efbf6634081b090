// Stand-in for the GeTui push SDK (not served): the answer to unbinding an alias; code "0" means done.
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends GTCmdMessage {
    private final String code;

    public UnBindAliasCmdMessage(String code) {
        super(10011);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
