package com.velvatra.tracker.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velvatra.tracker.annotation.PageId;

import tracker.AutoTrackerHelper;

@PageId(name = "CustomFragment")
public class CustomPageFragment extends Fragment {
    public static CustomPageFragment getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoTrackerHelper.onFragmentCreate(this, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.setUserVisibleHint(this, isVisibleToUser);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.onHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        AutoTrackerHelper.onFragmentResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        AutoTrackerHelper.onFragmentPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AutoTrackerHelper.onFragmentDestroy(this);
    }

    private static class InstanceHolder {
        private static final CustomPageFragment instance = new CustomPageFragment();
    }
}
