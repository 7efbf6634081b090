/*
 * Maps a raw string, or an IMessage with its text, to another string.
 */
package app.config3;

import com.velvatra.imservice.IMessage;

/**
 * 文本转换器
 */
public interface MessageTextResolver {

    String translateText(String text);

    String resolveText(IMessage splittedType, String splittedText);

}
