// Stand-in for the GeTui push SDK (not served): the answer to setting tags; code "0" means done.
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    private final String code;

    public SetTagCmdMessage(String code) {
        super(10009);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
