package listener;

/** The album grid's selection count and its camera cell, for the screen that hosts the grid. */
public interface OnAlbumItemListener {
    void onCountChanged(int count);

    void onCameraClick();
}
