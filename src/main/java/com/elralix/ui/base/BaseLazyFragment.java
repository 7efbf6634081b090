/*
 * Base fragment that works out when it is really on screen and runs lazyLoad once, at the first
 * such moment. Visibility reaches onVisibilityChanged from onActivityCreated with the current
 * user-visible hint, from setUserVisibleHint when a pager changes pages, and from onHiddenChanged
 * for show and hide transactions. Changes before onActivityCreated and repeated values are
 * dropped. Visible and invisible states then spread to child fragments of this class through
 * dispatchVisible and dispatchInvisible, with pendingResume remembering which children to show
 * again. It also inflates and binds the layout, offers toolbar helpers, disposes registered RxJava
 * disposables, optionally uses EventBus and reports lifecycle points to AutoTrackerHelper.
 */
package com.elralix.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.util4.ResUtils;

import butterknife.ButterKnife;

import java.util.List;

import tracker.AutoTrackerHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

@Deprecated
public abstract class BaseLazyFragment extends Fragment {

    protected final String simpleName = getClass().getSimpleName();

    /**
     * Set in onCreateView to the inflated layout, which is not attached to the container there.
     */
    protected View rootView;
    // Whether onActivityCreated has been called.
    private boolean activityCreated = false;
    // Whether the fragment has become visible at least once.
    private boolean loaded = false;
    // Whether the fragment is in a visible page.
    private boolean visibleToUser = false;
    // Whether the fragment is the first time becoming visible.
    private boolean firstVisible = true;
    // Set when a visible child is hidden along with its parent, so it becomes visible again with it.
    private boolean pendingResume = false;

    private final CompositeDisposable listenerRegistry = new CompositeDisposable();

    /**
     * Returns until lazyLoad has run and the fragment is added. A child that was visible when this
     * fragment was last hidden is marked visible again, and any loaded, visible child repeats this
     * for its own children. Children are updated directly, not through onVisibilityChanged, so a
     * child that was never loaded stays unloaded here.
     */
    protected void dispatchVisible() {
        if (!loaded || !isAdded()) {
            return;
        }
        if (firstVisible) {
            clearFirstVisible();
        }
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseLazyFragment) {
                    BaseLazyFragment lazyFragment = (BaseLazyFragment) fragment;
                    if (lazyFragment.pendingResume) {
                        lazyFragment.visibleToUser = true;
                        lazyFragment.pendingResume = false;
                    }
                    if (lazyFragment.isLoaded() && lazyFragment.isVisibleToUser()) {
                        lazyFragment.dispatchVisible();
                    }
                }
            }
        }
    }

    /**
     * Marks this fragment as not yet shown for isFirstVisible, then hides every child of this
     * class, flagging with pendingResume the ones that were visible. Recursion follows only
     * flagged children. For example, a visible child C with a visible grandchild G leaves both
     * flagged and invisible, and the next dispatchVisible makes both visible again.
     */
    protected void dispatchInvisible() {
        if (!loaded || !isAdded()) {
            return;
        }
        restoreFirstVisible();
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseLazyFragment) {
                    BaseLazyFragment lazyFragment = (BaseLazyFragment) fragment;
                    if (lazyFragment.isVisibleToUser()) {
                        lazyFragment.pendingResume = true;
                    }
                    lazyFragment.visibleToUser = false;
                    if (lazyFragment.pendingResume) {
                        lazyFragment.dispatchInvisible();
                    }
                }
            }
        }
    }

    /**
     * Called once, the first time the fragment becomes visible.
     */
    protected void lazyLoad() {

    }

    /**
     * Whether the fragment is being visible in the view page.
     *
     * @return true if the fragment in in view pager.
     */
    protected boolean isVisibleToUser() {
        return visibleToUser;
    }

    /**
     * Whether the fragment is the first time being shown.
     *
     * @return true if the fragment is being displayed for the first time.
     */
    protected boolean isFirstVisible() {
        // True before the first showing, and again after each hide or after a pause while visible,
        // until the next resume or dispatchVisible clears it.
        return firstVisible;
    }

    /**
     * Whether this fragment have load its data.
     *
     * @return true if the fragment loaded it's data.
     */
    public boolean isLoaded() {
        return loaded;
    }

    protected void clearFirstVisible() {
        firstVisible = false;
    }

    protected void restoreFirstVisible() {
        firstVisible = true;
    }

    /**
     * Whether the fragment is full screen.
     *
     * @return true if display full screen, false otherwise.
     */
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * Returns true even when no activity is attached and nothing is finished.
     */
    protected boolean finishHostActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AutoTrackerHelper.onFragmentCreated(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        updateEventBus(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. onViewInflated runs before onViewCreated, so ButterKnife fields are
        // still unbound there.
        rootView = inflater.inflate(getLayoutId(), container, false);
        onViewInflated();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unless the fragment is full screen, the root view is allowed to take padding for the
        // system bars.
        if (!isFullScreen()) {
            view.setFitsSystemWindows(true);
        }
        bindViews(view);
    }

    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    protected void onViewInflated() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs first. Only after the flag is set does onVisibilityChanged act, and
        // outside a pager the hint defaults to true, so a plain fragment loads at this point.
        initViews();
        activityCreated = true;
        onVisibilityChanged(getUserVisibleHint());
    }

    @Override
    public void onDestroy() {
        updateEventBus(false);
        listenerRegistry.dispose();
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may call this before the view exists; that change is dropped, and
        // onActivityCreated later reads the hint again.
        onVisibilityChanged(getUserVisibleHint());
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("FragmentName", this.getClass().getSimpleName());
        if (visibleToUser && firstVisible) {
            clearFirstVisible();
        }
        AutoTrackerHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visibleToUser) {
            restoreFirstVisible();
        }
        AutoTrackerHelper.trackFragmentPause(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Example in a pager: the page shown first gets true, so visibleToUser and loaded turn true,
     * lazyLoad runs, then dispatchVisible. Swiping away gives false and dispatchInvisible; swiping
     * back repeats dispatchVisible but not lazyLoad. An off-screen page created with the hint
     * false stays unloaded until it is first shown.
     */
    protected void onVisibilityChanged(boolean visible) {
        if (!activityCreated) {
            return;
        }
        if (visibleToUser == visible) {
            return;
        }
        visibleToUser = visible;
        if (visible) {
            if (!loaded) {
                loaded = true;
                lazyLoad();
            }
            dispatchVisible();
        } else {
            if (loaded) {
                dispatchInvisible();
            }
        }
    }

    protected void setTitle(int titleResId) {
        setToolbarTitle(titleResId, true);
    }

    protected void setTitle(String title) {
        setToolbarTitle(title, true);
    }

    protected void setToolbarTitle(int titleResId, boolean left) {
        String title = ResUtils.getString2(titleResId);
        setToolbarTitle(title, left);
    }

    /**
     * Does nothing before the view exists or when the layout has no toolbar; a toolbar that is
     * present must contain toolbar_title.
     */
    protected void setToolbarTitle(String title, boolean left) {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        Toolbar toolbar = (Toolbar) rootView.findViewById(res.R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        if (left) {
            toolbar.setNavigationIcon(res.R.drawable.back_icon);
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
        }
        TextView titleView = (TextView) toolbar.findViewById(res.R.id.toolbar_title);
        titleView.setText(title);
    }

    private void onNavigationClick(View v) {
        // The back arrow finishes the whole host activity.
        finishHostActivity();
    }

    /**
     * Only removes the shadow: false sets elevation to 0 on API 21 and above, while true leaves
     * the toolbar as it is.
     */
    protected void applyToolbarElevation(boolean shadow) {
        if (shadow) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View rootView = getView();
            if (rootView == null) {
                return;
            }
            Toolbar toolbar = (Toolbar) rootView.findViewById(res.R.id.toolbar);
            if (toolbar == null) {
                return;
            }
            toolbar.setElevation(0);
        }
    }

    public void addListener(Disposable disposable) {
        listenerRegistry.add(disposable);
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Acts only when EventBus is enabled; onCreate calls it with true and onDestroy with false.
     */
    private void updateEventBus(boolean register) {
        if (!isEventBusEnabled()) {
            return;
        }
        if (register && !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    protected abstract int getLayoutId();

    /**
     * Called from onActivityCreated, after views are bound and before the first visibility check.
     */
    protected void initViews() {

    }

}
