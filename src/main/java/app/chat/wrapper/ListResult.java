/*
 * Public-field holder pairing a success flag and message text with items.
 */
package app.chat.wrapper;

import java.util.List;

public class ListResult<T> {
    public boolean success;
    public List<T> items;
    public String message = "";
}
