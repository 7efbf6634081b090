/*
 * Empty interface with no methods; the manager holds one in a field that starts out null.
 */
package com.getui.gtc.dim.oaid;

public interface OaidCallback {
}
