/*
 * Declares an empty class; TgMessageParser keeps one as a field.
 */
package com.velvatra.tg.message;

public class MessageParserHelper {
}
