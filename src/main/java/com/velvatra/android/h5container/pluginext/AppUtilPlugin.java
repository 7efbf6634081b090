/*
 * Answers two page bridge actions: whether one or several Android packages are installed, and
 * launching a named activity of another app. handleEvent saves the context and event into fields
 * and then branches on the action. isSpecifiedAppInstalled reads those saved fields, so it must
 * only run after handleEvent has stored them. Install queries reply through respondWithData, while
 * the launch branch never replies.
 */
package com.velvatra.android.h5container.pluginext;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.EventSubscriptions;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.util.AppInfoUtil;
import com.velvatra.android.h5container.util.H5Logger;
import com.velvatra.android.h5container.web.RenbeTorContext;
import com.velvatra.android.h5container.web.ResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用插件,操作一些应用的信息
 */
public class AppUtilPlugin extends BasePlugin {

    /**
     * Both fields are overwritten on each handleEvent call before any return, so they always hold
     * the latest event rather than one per request.
     */
    private RenbeTorContext renbeTorContext;
    private H5Event h5Event;

    @Override
    public void onPrepare(EventSubscriptions subscriptions) {
        AppMethodBeat.i(5001);
        subscriptions.add("isSpecifiedAppInstalled");
        subscriptions.add("openSpecifiedApp");
        AppMethodBeat.o(5001);
    }

    @Override
    public void handleEvent(RenbeTorContext context, H5Event event) {
        AppMethodBeat.i(5003);
        String eventAction = event.getAction();
        JSONObject params = event.getParams();
        renbeTorContext = context;
        h5Event = event;

        // Without params neither action can run, so the event gets no reply at all.
        if (params == null) {
            AppMethodBeat.o(5003);
            return;
        }
        if (TextUtils.equals(eventAction, "isSpecifiedAppInstalled")) {
            // A single "package" key wins when both keys are present; "packages" is only read
            // otherwise.
            if (params.containsKey("package")) {
                String packageName = params.getString("package");
                isSpecifiedAppInstalled(packageName);
            } else if (params.containsKey("packages")) {
                JSONArray packageNames = params.getJSONArray("packages");
                // A missing or empty array sends no reply rather than an empty list.
                if (packageNames == null || packageNames.size() <= 0) {
                    AppMethodBeat.o(5003);
                    return;
                }
                // Results keep the input order, one Boolean per name: for ["a", "b"] with only a
                // installed the page gets {"installedList": [true, false]}.
                List<Boolean> installedList = new ArrayList<Boolean>();
                for (int i = 0; i < packageNames.size(); i++) {
                    String packageName = packageNames.getString(i);
                    boolean installed = AppInfoUtil.isPackageInstalled(renbeTorContext.getActivity(), packageName);
                    installedList.add(installed);
                }

                JSONObject data = new JSONObject();
                data.put("installedList", (Object) installedList);
                renbeTorContext.respondWithData(h5Event, new ResponseData(0, "", data));
            }
        } else if (TextUtils.equals(eventAction, "openSpecifiedApp")) {
            String packageName = params.getString("package");
            String className = params.getString("className");
            // Both names are required, and nothing is launched if either is empty or missing. The
            // activity is looked up first, and the start only goes ahead when that lookup returns
            // null or the activity is exported, so an installed but non-exported activity is
            // skipped.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName(packageName, className);
                    ActivityInfo activityInfo = intent.resolveActivityInfo(h5Context.getActivity().getPackageManager(), 0);
                    if (activityInfo == null || activityInfo.exported) {
                        h5Context.getActivity().startActivity(intent);
                    }
                } catch (Throwable e) {
                    H5Logger.printException("AppUtilPlugin", "openSpecifiedApp", e);
                }
            }
        }

        AppMethodBeat.o(5003);
    }

    /**
     * Replies to the event saved by handleEvent with {"installed": true} or {"installed": false}.
     */
    private void isSpecifiedAppInstalled(String packageName) {
        AppMethodBeat.i(5004);
        boolean installed = AppInfoUtil.isPackageInstalled(renbeTorContext.getActivity(), packageName);
        JSONObject data = new JSONObject();
        data.put("installed", installed);
        renbeTorContext.respondWithData(h5Event, new ResponseData(0, "", data));
        AppMethodBeat.o(5004);
    }

}
