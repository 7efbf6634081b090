// Stand-in for the GeTui push SDK (com.getui:gtsdk, not served): base of the messages it hands to the app.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTPushMessage implements Serializable {
}
