/*
 * Starts activities and returns their results without the caller overriding onActivityResult. Each
 * instance finds or attaches a headless ActivityResultFragment on the host activity's platform
 * FragmentManager, using the class's simple name as the tag. Every startForResult overload
 * forwards to that fragment. The Class-based overloads first build an explicit Intent from the
 * fragment's activity and then call the Intent-based ones. Results come back either as an
 * Observable or through ResultCallback.
 */
package com.velvatra.util.base.activityresult;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.bx.calmelor.trace.core.AppMethodBeat;

import io.reactivex.Observable;

public class ActivityResultHelper {

    private static final String TAG;
    private ActivityResultFragment fragment;

    static {
        AppMethodBeat.i(18112);
        TAG = ActivityResultHelper.class.getSimpleName();
        AppMethodBeat.o(18112);
    }


    public static ActivityResultHelper of(Activity activity) {
        AppMethodBeat.i(18102);
        ActivityResultHelper activityResultHelper = new ActivityResultHelper(activity);
        AppMethodBeat.o(18102);
        return activityResultHelper;
    }

    public static ActivityResultHelper of(Fragment fragment) {
        AppMethodBeat.i(18103);
        ActivityResultHelper activityResultHelper = new ActivityResultHelper(fragment);
        AppMethodBeat.o(18103);
        return activityResultHelper;
    }

    private ActivityResultHelper(Activity activity) {
        AppMethodBeat.i(18104);
        fragment = getOrCreateFragment(activity);
        AppMethodBeat.o(18104);
    }

    /**
     * An androidx fragment is resolved to its host activity, so the helper fragment attaches to
     * the activity. If getActivity returns null because the fragment is detached,
     * getOrCreateFragment fails when it calls getFragmentManager.
     */
    private ActivityResultHelper(Fragment fragment) {
        this(fragment.getActivity());
        AppMethodBeat.i(18105);
        AppMethodBeat.o(18105);
    }

    private ActivityResultFragment getOrCreateFragment(Activity activity) {
        AppMethodBeat.i(18106);
        // Looking up by tag first means repeated of calls on one activity share one fragment and
        // its pending maps.
        ActivityResultFragment activityResultFragment = findFragment(activity);
        if (activityResultFragment == null) {
            activityResultFragment = new ActivityResultFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state. executePendingTransactions then attaches the fragment at once, so
            // startActivityForResult can be called on it straight away.
            fragmentManager.beginTransaction().add(activityResultFragment, TAG).commitAllowingStateLoss();
            // 立即生效
            fragmentManager.executePendingTransactions();
        }
        AppMethodBeat.o(18106);
        return activityResultFragment;
    }

    private ActivityResultFragment findFragment(Activity activity) {
        AppMethodBeat.i(18107);
        FragmentManager fragmentManager = activity.getFragmentManager();
        ActivityResultFragment fragment = (ActivityResultFragment) fragmentManager.findFragmentByTag(TAG);
        AppMethodBeat.o(18107);
        return fragment;
    }

    public Observable<ActivityResult> startForResult(Intent intent, int requestCode) {
        AppMethodBeat.i(18108);
        Observable<ActivityResult> observable = fragment.startForResult(intent, requestCode);
        AppMethodBeat.o(18108);
        return observable;
    }

    public Observable<ActivityResult> startForResult(Class<?> cls, int requestCode) {
        AppMethodBeat.i(18109);
        // The fragment's activity supplies the Context for the explicit Intent.
        Observable<ActivityResult> observable = startForResult(new Intent(fragment.getActivity(), cls), requestCode);
        AppMethodBeat.o(18109);
        return observable;
    }

    public void startForResult(Intent intent, int requestCode, ResultCallback callback) {
        AppMethodBeat.i(18110);
        fragment.startForResultWithCallback(intent, requestCode, callback);
        AppMethodBeat.o(18110);
    }

    public void startForResult(Class<?> cls, int requestCode, ResultCallback callback) {
        AppMethodBeat.i(18111);
        startForResult(new Intent(fragment.getActivity(), cls), requestCode, callback);
        AppMethodBeat.o(18111);
    }

    /**
     * 兼容普通 callback。
     */
    public interface ResultCallback {

        /**
         * Receives the raw values from the fragment's onActivityResult, called once for the
         * matching request code.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
