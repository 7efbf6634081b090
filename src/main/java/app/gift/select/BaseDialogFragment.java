/*
 * Gives every panel dialog one setup order. The window style is chosen in onCreate, the layout is
 * inflated in onCreateView, and the data and view hooks run once the view exists. Window placement
 * is applied again on each onStart, so it is reapplied whenever the dialog comes back to the
 * foreground. The show and dismiss helpers check isAdded() and the manager's saved state so that a
 * call at the wrong moment is skipped instead of throwing.
 */
package app.gift.select;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * DialogFragment base of the panel dialogs: inflates getLayoutId() into mRootView, then calls
 * initData() and initViews(); on start it places the window (gravity, dim, width, height) from the
 * subclass's hooks.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView and returned as the fragment's view. It is null before that, so
     * initData() and initViews() are the earliest hooks that may read it.
     */
    protected View mRootView;
    /**
     * Holds one optional listener. Each setOnDismissListener call replaces it, and it runs after
     * the framework's own dismiss handling.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    protected abstract int getLayoutId();

    protected void initData() {
    }

    protected void initViews() {
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected float getDimAmount() {
        return 0.5f;
    }

    /** False: no platform frame, a transparent window that the layout fills. */
    protected boolean usesDefaultStyle() {
        return true;
    }

    /** Window height as a fraction of the screen height; 0 or less wraps the content. */
    protected float getHeightRatio() {
        return 0f;
    }

    /** Window height in percent of the screen height; 0 or less wraps the content. */
    protected int getPeekHeight() {
        return 0;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme. STYLE_NO_FRAME drops the platform frame and
        // background, so the transparent window set in onStart shows only the layout.
        setStyle(usesDefaultStyle() ? STYLE_NO_TITLE : STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself. The
        // container only supplies layout params.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before initViews(), so views can be bound to whatever initData() prepared.
        initData();
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // There is no dialog when the fragment is not shown as a dialog, so there is no window to
        // adjust.
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Clears the window's own background so only the inflated layout is drawn. The dim behind
        // the window comes from FLAG_DIM_BEHIND and dimAmount, not from this background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = getGravity();
        params.dimAmount = getDimAmount();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Only top and bottom panels are stretched to full width. Other gravities keep the width
        // already held in the window attributes.
        if (getGravity() == Gravity.BOTTOM || getGravity() == Gravity.TOP) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        // A height ratio wins over peek height. On a 2000 px tall screen, a ratio of 0.6 gives
        // 1200. With ratio 0 and peek 40, the height is 2000 * 40 / 100 = 800. With both at 0 the
        // height is left as it was.
        if (getHeightRatio() > 0) {
            params.height = (int) (metrics.heightPixels * getHeightRatio());
        } else if (getPeekHeight() > 0) {
            params.height = metrics.heightPixels * getPeekHeight() / 100;
        }
        // The changes made to params reach the window only once they are written back here.
        window.setAttributes(params);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public void show(FragmentManager manager) {
        // The tag is the class's simple name, so all instances of one subclass share the same tag.
        show(manager, getClass().getSimpleName());
    }

    /** Shows the dialog unless it is already added. */
    public void showDialog(FragmentManager manager) {
        // A show after state is saved would commit a transaction and throw, so the call is dropped
        // in that case.
        if (!isAdded() && !manager.isStateSaved()) {
            show(manager);
        }
    }

    public void dismissDialog() {
        if (isAdded()) {
            // Allows state loss, so closing after onSaveInstanceState does not throw.
            dismissAllowingStateLoss();
        }
    }

    public void close() {
        dismissDialog();
    }
}
