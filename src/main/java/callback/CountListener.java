/*
 * Callback reporting a count; the media grid sends the selection size.
 */
package callback;

public interface CountListener {
    void onCount(int count);
}
