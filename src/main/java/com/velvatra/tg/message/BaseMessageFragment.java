/*
 * Base fragment for message screens that ties data loading, image requests, event-bus registration
 * and Rx subscriptions to the fragment lifecycle. Visibility changes pause and resume image
 * loading for this fragment. The first onResume calls loadData once. onCreate and onDestroy
 * register with and unregister from the default EventBus when a subclass enables it. Subscriptions
 * passed to addListener are disposed together in onDestroy.
 */
package com.velvatra.tg.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.imageloader.glide.ImageLoader;
import com.elralix.ui.base.BaseLazyFragment;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseMessageFragment extends BaseLazyFragment {
    protected final String tag = getClass().getSimpleName();
    /**
     * Cleared on the first onResume, so later resumes do not reload.
     */
    private boolean needLoad = true;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void dispatchVisible() {
        super.dispatchVisible();
        ImageLoader.with(this).resumeRequests();
    }

    @Override
    protected void dispatchInvisible() {
        super.dispatchInvisible();
        ImageLoader.with(this).pauseRequests();
    }

    public void loadData() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Runs before the superclass creates and returns the view.
        initViews2();
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        updateEventBus(true);
    }

    @Override
    public void addListener(Disposable disposable) {
        this.disposables.add(disposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.needLoad) {
            this.needLoad = false;
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        updateEventBus(false);
        // A disposed CompositeDisposable disposes anything added later right away, so addListener
        // after onDestroy has no lasting effect.
        this.disposables.dispose();
        super.onDestroy();
    }

    private void updateEventBus(boolean register) {
        if (isEventBusEnabled()) {
            if (register) {
                // Skips the call when this fragment is already registered, because EventBus throws
                // on a second registration.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            } else {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Off by default; a subclass returns true to be registered in onCreate and unregistered in
        // onDestroy.
        return false;
    }

    public void initViews2() {
    }
}
