package app.db.message;

import java.util.List;

/**
 * Receives either one result or a list of results.
 */
public interface Listener<T> {
    void onResult(T result);
    void onResults(List<T> results);
}
