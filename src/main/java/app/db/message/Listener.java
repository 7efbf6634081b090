/*
 * Generic contract: one method takes a single value, the other a list.
 */
package app.db.message;

import java.util.List;

public interface Listener<T> {
    void insert(T result);
    void onResult(List<T> results);
}
