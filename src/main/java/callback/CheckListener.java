/*
 * Callback reporting a checked or unchecked state as a boolean.
 */
package callback;

public interface CheckListener {
    void onChecked(boolean isChecked);
}
