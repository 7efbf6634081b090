/*
 * Base callback whose success and progress hooks do nothing unless a subclass overrides them.
 */
package app.chat.wrapper;

public class Callback<T> {
    public void onSuccess(T result) {
    }

    public void onProgress(int progress) {
    }
}
