/*
 * Lets an implementation rewrite a message map, given its MsgDirectionEnum direction, and return a
 * map.
 */
package app.config3;

import com.velvatra.imservice.constant.MsgDirectionEnum;

import java.util.Map;

public interface MessageInterceptor {
    Map<String, Object> intercept(Map<String, Object> message, MsgDirectionEnum direction);
}
