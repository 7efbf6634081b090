package app.stateview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A page state (empty, loading, error, tips): inflates its layout once and shows the state's data. */
public abstract class BaseTipsStateView<T extends StateProperty> {

    /** Receives the actions a state view sends, e.g. its button's click. */
    public interface StateEventListener {
        void onEvent(String action, View view);
    }

    protected Context context;
    protected View view;
    protected StateEventListener eventListener;
    protected T state;

    public abstract String getStateName();

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    public View createView(ViewGroup parent) {
        if (view == null) {
            context = parent.getContext();
            view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            initViews(view);
        }
        return view;
    }

    public Context getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    public void setEventListener(StateEventListener listener) {
        eventListener = listener;
    }

    /** Takes any property (the subclasses' typed showState overloads call it), so Kotlin subclasses of the raw-typed state views see one method. */
    @SuppressWarnings("unchecked")
    public void showState(StateProperty property) {
        state = (T) property;
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
