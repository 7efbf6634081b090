/*
 * Base for capture fragments that ties one-time setup hooks and cleanup to the fragment lifecycle.
 * initView is called from onCreateView, loadData only from the first onResume, and every
 * disposable handed to addListener is disposed in onDestroy. EventBus registration happens in
 * onCreate and unregistration in onDestroy, but only for subclasses whose isEventBusEnabled
 * returns true.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.imageloader.glide.ImageLoader;
import com.elralix.ui.base.BaseLazyFragment;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 基础Fragment，提供优化业务方法，以及公共拓展方法
 */
public abstract class BaseCaptureFragment extends BaseLazyFragment {

    /**
     * Uses the runtime subclass name, so each subclass gets its own value without overriding
     * anything.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Cleared on the first onResume, so a fragment instance calls loadData once even if it is
     * resumed again later.
     */
    private boolean firstResume = true;

    /**
     * Collects disposables from addListener; once it is disposed in onDestroy, RxJava disposes any
     * disposable added afterwards straight away.
     */
    private final CompositeDisposable lifecycleHelper = new CompositeDisposable();

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void dispatchVisible() {
        super.dispatchVisible();
        ImageLoader.with(this).pauseRequests();
    }

    @Override
    protected void dispatchInvisible() {
        super.dispatchInvisible();
        ImageLoader.with(this).resumeRequests();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before super.onCreateView, so initView cannot depend on the view that call returns.
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateEventBus(true);
    }

    @Override
    public void addListener(Disposable handle) {
        lifecycleHelper.add(handle);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        // Cleanup runs before super.onDestroy, while the fragment's own state is still intact.
        updateEventBus(false);
        lifecycleHelper.dispose();
        super.onDestroy();
    }

    public void initView() {

    }

    public void loadData() {

    }

    private void updateEventBus(boolean enable) {
        if (!isEventBusEnabled()) {
            return;
        }

        if (enable) {
            // The isRegistered check stops a repeated enable from registering twice, which
            // EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }
}
