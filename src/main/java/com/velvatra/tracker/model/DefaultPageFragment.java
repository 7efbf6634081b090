/*
 * Fragment annotated with an empty PageId name, with the same superclass-then-AutoTrackerHelper
 * forwarding in each lifecycle callback it overrides. TrackerHelper shows and leaves this shared
 * instance when no business page id has been set.
 */
package com.velvatra.tracker.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velvatra.tracker.annotation.PageId;

import tracker.AutoTrackerHelper;

@PageId(name = "")
public class DefaultPageFragment extends Fragment {
    /**
     * Every caller gets the same object, which the nested holder creates on the first call.
     */
    public static DefaultPageFragment getInstance() {
        return DefaultPageFragment.InstanceHolder.instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoTrackerHelper.onFragmentCreated(this, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        AutoTrackerHelper.trackFragmentResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        AutoTrackerHelper.trackFragmentPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
    }

    private static class InstanceHolder {
        private static final DefaultPageFragment instance = new DefaultPageFragment();
    }
}
