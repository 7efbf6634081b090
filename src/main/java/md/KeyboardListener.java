package md;

/** Told by the root layout's MeasureHelper when the soft keyboard shows, hides or changes height. */
public interface KeyboardListener {

    void onKeyboardHeightChanged(int keyboardHeight);

    void onKeyboardVisibilityChanged(boolean visible);
}
