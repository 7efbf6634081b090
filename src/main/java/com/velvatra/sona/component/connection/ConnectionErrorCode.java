/*
 * Holds connection error code 30001, which the chat-room connection dispatches as the ERROR_MSG
 * payload.
 */
package com.velvatra.sona.component.connection;

public class ConnectionErrorCode {

    public static final int connectionError = 30001;
}
