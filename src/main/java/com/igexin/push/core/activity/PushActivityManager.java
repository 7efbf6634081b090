/*
 * Keeps one process-wide map from id to PushActivityBean and launches PushActivity for a bean.
 * startActivity puts the bean in the map before it starts PushActivity, and the intent carries
 * only the id as the "activityid" extra, so whoever gets that intent can reach the bean only
 * through getActivity, and only while it is still stored. removeActivity, called directly or
 * through closeActivity, drops the bean again. getInstance creates the single instance on first
 * use, and that instance owns the HashMap.
 */
package com.igexin.push.core.activity;

import android.content.Intent;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.igexin.push.core.PushCoreData;
import com.igexin.sdk.PushActivity;

import java.util.HashMap;
import java.util.Map;

public final class PushActivityManager {
    private static PushActivityManager instance;
    /**
     * Id-to-bean registry. A put with an id already present replaces the earlier bean.
     */
    private Map<Long, PushActivityBean> activities;

    private PushActivityManager() {
        AppMethodBeat.i(25453);
        this.activities = new HashMap<>();
        AppMethodBeat.o(25453);
    }

    public static PushActivityManager getInstance() {
        AppMethodBeat.i(25452);
        if (instance == null) {
            instance = new PushActivityManager();
        }
        PushActivityManager pushActivityManager = instance;
        AppMethodBeat.o(25452);
        return pushActivityManager;
    }

    private void startActivity(PushActivityBean activityBean) {
        Intent intent;
        AppMethodBeat.i(25454);
        if (activityBean != null) {
            if (activityBean != null) {
                // The bean is stored before the launch, so it is already in the map when the id
                // arrives through the intent extra.
                this.activities.put(activityBean.getId(), activityBean);
            }
            intent = new Intent(PushCoreData.context, PushActivity.class);
            intent.putExtra("activityid", activityBean.getId());
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when
            // startActivity is called from a context that is not an activity.
            intent.setFlags(268435456);
            PushCoreData.context.startActivity(intent);
        }
        AppMethodBeat.o(25454);
    }

    private void closeActivity(PushActivityBean activityBean) {
        AppMethodBeat.i(25455);
        if (activityBean != null) {
            removeActivity(activityBean);
        }
        AppMethodBeat.o(25455);
    }

    private void putActivity(PushActivityBean activityBean) {
        AppMethodBeat.i(25456);
        if (activityBean != null) {
            this.activities.put(activityBean.getId(), activityBean);
        }
        AppMethodBeat.o(25456);
    }

    public final PushActivityBean getActivity(Long id) {
        AppMethodBeat.i(25458);
        // Returns null for an id that was never put or has been removed.
        PushActivityBean activityBean = this.activities.get(id);
        AppMethodBeat.o(25458);
        return activityBean;
    }

    public final void removeActivity(PushActivityBean activityBean) {
        AppMethodBeat.i(25457);
        if (activityBean != null) {
            // Removal goes by id, so whatever bean is stored under that id is removed, even if it
            // is a different object.
            this.activities.remove(activityBean.getId());
        }
        AppMethodBeat.o(25457);
    }
}
