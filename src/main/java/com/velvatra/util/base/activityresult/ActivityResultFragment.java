/*
 * Headless fragment that starts activities for a result and routes each result back by request
 * code, either to an RxJava PublishSubject or to a plain callback. Both paths store a pending
 * entry keyed by request code. onActivityResult removes and fires whichever entries match that
 * code. Paired AppMethodBeat i/o calls with the same number bracket each method body.
 */
package com.velvatra.util.base.activityresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.bx.calmelor.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

public class ActivityResultFragment extends Fragment {

    private Map<Integer, PublishSubject<ActivityResult>> pendingResults;
    private Map<Integer, ActivityResultHelper.ResultCallback> pendingCallbacks;

    public ActivityResultFragment() {
        AppMethodBeat.i(18033);
        pendingResults = new HashMap<>();
        pendingCallbacks = new HashMap<>();
        AppMethodBeat.o(18033);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(18035);
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps both pending maps across configuration changes, so a result
        // arriving after a rotation still finds its receiver.
        setRetainInstance(true);
        AppMethodBeat.o(18035);
    }

    public Observable<ActivityResult> startForResult(final Intent intent, final int requestCode) {
        AppMethodBeat.i(18037);
        PublishSubject<ActivityResult> pendingResult = PublishSubject.create();
        // Reusing a request code replaces the earlier subject, and that earlier subject then never
        // receives a result.
        pendingResults.put(requestCode, pendingResult);
        // The activity is launched only on subscription, so an observer is already attached before
        // a result can arrive. An observable nobody subscribes to never starts anything.
        Observable<ActivityResult> observable = pendingResult.doOnSubscribe(disposable -> launchActivity(intent, requestCode, disposable));
        AppMethodBeat.o(18037);
        return observable;
    }


    private void launchActivity(Intent intent, int requestCode, Disposable disposable) throws Exception {
        AppMethodBeat.i(18041);
        startActivityForResult(intent, requestCode);
        AppMethodBeat.o(18041);
    }

    /**
     * 兼容普通 callback。
     */
    public void startForResultWithCallback(Intent intent, int requestCode, ActivityResultHelper.ResultCallback callback) {
        AppMethodBeat.i(18039);
        pendingCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
        AppMethodBeat.o(18039);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(18040);
        super.onActivityResult(requestCode, resultCode, data);
        // Removing each entry delivers a result only once. If an Rx request and a callback request
        // share a code, both fire.
        PublishSubject<ActivityResult> pendingResult = pendingResults.remove(requestCode);
        if (pendingResult != null) {
            pendingResult.onNext(new ActivityResult(requestCode, resultCode, data));
            pendingResult.onComplete();
        }
        ActivityResultHelper.ResultCallback callback = pendingCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(18040);
    }
}
