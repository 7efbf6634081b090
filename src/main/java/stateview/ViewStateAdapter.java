/*
 * Wraps a ready-made content view as the StateLayout state named CoreState: the view is handed in
 * at construction and returned from createView, so no layout is inflated.
 */
package stateview;

import android.view.View;
import android.view.ViewGroup;

import app.stateview.BaseTipsStateView;
import app.stateview.StateProperty;

/** The page's own content shown as the "CoreState" state of a StateLayout. */
public class ViewStateAdapter extends BaseTipsStateView<StateProperty> {
    public static final String NAME = "CoreState";

    public ViewStateAdapter(View content) {
        view = content;
    }

    @Override
    public String getStateName() {
        return NAME;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    public View createView(ViewGroup parent) {
        // The context is taken from the parent the state is placed in, since the content view was
        // built elsewhere.
        context = parent.getContext();
        return view;
    }
}
