/*
 * Base for album fragments that ties image loading, Rx subscriptions and EventBus registration to
 * the fragment lifecycle. When the fragment becomes invisible, ImageLoader requests are paused,
 * and they resume when it becomes visible again. onFirstVisible runs once, on the first onResume.
 * Disposables passed to addListener are held until onDestroy disposes them all. EventBus
 * registration in onCreate and unregistration in onDestroy happen only when isEventBusEnabled
 * returns true.
 */
package com.tg.imagepicker.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.imageloader.glide.ImageLoader;
import com.elralix.ui.base.BaseLazyFragment;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class AlbumBaseFragment extends BaseLazyFragment {

    protected final String tag = getClass().getSimpleName();
    /**
     * Cleared by the first onResume, so onFirstVisible fires once per fragment instance even
     * though onResume repeats.
     */
    private boolean firstResume = true;
    /**
     * Filled by addListener and disposed in onDestroy; RxJava disposes anything added to a
     * disposed CompositeDisposable straight away.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();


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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the base class builds the view, so subclass setup done in initLayout comes
        // first.
        initLayout();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateEventBus(true);

    }

    public void onFirstVisible() {

    }

    public void initLayout() {

    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returning false turns updateEventBus into a no-op; a subclass must override this to true
        // to receive events.
        return false;
    }

    @Override
    public void addListener(Disposable subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            onFirstVisible();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first, then disposes subscriptions, then lets the base class finish
        // destruction.
        updateEventBus(false);
        subscriptions.dispose();
        super.onDestroy();
    }


    private void updateEventBus(boolean register) {
        if (!isEventBusEnabled()) {
            return;
        }
        if (register) {
            // EventBus throws when an object registers twice, so the check keeps a repeated
            // onCreate from failing.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            // Only reached from onDestroy, pairing with the registration made in onCreate.
            EventBus.getDefault().unregister(this);
        }
    }

}
