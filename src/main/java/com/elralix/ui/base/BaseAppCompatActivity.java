/*
 * Base activity whose onCreate optionally registers with EventBus, styles the status bar, inflates
 * and binds the subclass layout, then calls initViews. Its onDestroy undoes the EventBus
 * registration and disposes every RxJava Disposable handed to addListener. Subclasses supply
 * getLayoutId and may override the boolean hooks and initViews. The toolbar helpers find a toolbar
 * by id in the current layout and set its title, an optional back arrow and its elevation.
 */
package com.elralix.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.velvatra.lux.utils.StatusBarUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    static {
        // Runs once when the class loads and turns on vector drawables from resources for
        // AppCompat across the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected final String simpleName = getClass().getSimpleName();

    private final CompositeDisposable listenerRegistry = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateEventBus(true);
        //沉浸式状态栏
        if (isImmersiveStatusBar()) {
            StatusBarUtils.INSTANCE.setImmersive(this);
        }
        // Dark is the default, so a subclass overrides isStatusBarDark to get the light style.
        if (isStatusBarDark()) {
            StatusBarUtils.INSTANCE.setStatusBarDark(this);
        } else {
            StatusBarUtils.INSTANCE.setStatusBarLight(this);
        }
        // The layout is set and bound before initViews, so bound views exist when subclasses set
        // them up.
        initContentView();
        initViews();
    }

    /**
     * 是否开启沉浸式状态栏，默认不开启
     */
    protected boolean isImmersiveStatusBar() {
        return false;
    }

    /**
     * 设置Activity的layout
     */
    protected void initContentView() {
        setContentView(getLayoutId());
        // Binding must follow setContentView, because it looks up views in the inflated layout.
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    @Override
    protected void onDestroy() {
        updateEventBus(false);
        // Disposing the composite also disposes anything added to it after this point.
        listenerRegistry.dispose();
        super.onDestroy();
    }

    public void addListener(Disposable disposable) {
        listenerRegistry.add(disposable);
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    protected boolean isStatusBarDark() {
        return true;
    }

    protected void initToolbar(int titleResId) {
        setToolbarTitle(titleResId, true);
    }

    protected void initToolbar(String title) {
        applyToolbar(title, true, true);
    }

    protected void setToolbarTitle(int titleResId, boolean left) {
        String title = getString(titleResId);
        applyToolbar(title, left, true);
    }

    protected void setToolbarTitle(String title, boolean left) {
        applyToolbar(title, left, true);
    }

    /**
     * Returns quietly when the layout has no toolbar, but a toolbar that is present must contain a
     * toolbar_title TextView. Passing shadow as false sets elevation to 0 on API 21 and above;
     * true leaves it untouched.
     */
    protected void applyToolbar(String title, boolean left, boolean shadow) {

        Toolbar toolbar = findViewById(res.R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        if (left) {
            toolbar.setNavigationIcon(res.R.drawable.back_icon);
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
        }
        if (!shadow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        TextView titleView = (TextView) toolbar.findViewById(res.R.id.toolbar_title);
        titleView.setText(title);
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    /**
     * Does nothing unless the subclass enables EventBus; it is called with true from onCreate and
     * with false from onDestroy.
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
}
