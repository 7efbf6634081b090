/*
 * Root attachment type: serializable, with toJson producing its string form.
 */
package com.velvatra.imservice.attchment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {

    String toJson(boolean b);
}
