/*
 * Base for fragment-hosted dialogs: a subclass supplies a layout id and binds its views.
 * onCreateView inflates the layout into rootView, then onViewCreated calls bindViews, so rootView
 * is set before any subclass lookup; onStart clears the window background once the dialog exists.
 */
package base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * DialogFragment base of the small confirm dialogs: inflates getLayoutId() into rootView and calls
 * bindViews(); the window has no title and a transparent background.
 */
public abstract class BaseDialog extends DialogFragment {

    protected View rootView;

    protected abstract int getLayoutId();

    protected abstract void bindViews();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default dialog theme while dropping the title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so both checks guard the
        // window access.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void show(FragmentManager manager) {
        // The subclass's simple name becomes the fragment tag, so two dialogs of the same class
        // share one tag.
        show(manager, getClass().getSimpleName());
    }
}
