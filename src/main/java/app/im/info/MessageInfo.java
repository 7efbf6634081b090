/*
 * Contract for a message item exposing id, validity, JSON form, title, content and type.
 */
package app.im.info;

import org.json.JSONObject;

public interface MessageInfo {

    String getId();

    boolean isValid();

    JSONObject toJson();

    String getTitle();

    String getContent();

    String getType();
}
