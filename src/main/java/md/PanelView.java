package md;

/** A panel (emoji, more) that takes the soft keyboard's place below an input bar. */
public interface PanelView {

    boolean isPanelShowing();

    boolean isKeyboardShowing();

    void showPanel();

    void hidePanel();

    void setIgnoreRecommendHeight(boolean ignore);
}
