/*
 * Turns one map of event fields into an AnalyticBean and hands it to the AnalyticCacheProvider, as
 * a Runnable so the work can run off the caller's thread. run first requires an initialized app
 * state and AnalyticConfig.enabled being false. It then strips empty keys, builds the bean from
 * the recognized keys and optionally copies the app-info keys. Last it saves the bean, printing
 * and swallowing any exception from the save.
 */
package app.analytics2;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;
import com.velvatra.yppanalytic.sdk.bean.AnalyticDecorator;
import com.velvatra.yppanalytic.sdk.bean.AnalyticField;

import java.util.Iterator;
import java.util.Map;

import app.analytics.AnalyticCacheProvider;
import app.analytics.state.AppState;
import app.common.AnalyticConfig;
import app.common.LogUtil;

public class AnalyticTask implements Runnable {
    private static final String TAG = AnalyticConfig.TAG;

    /** 统计数据 */
    private Map<String, String> params;
    /** 是否立即缓存 */
    private boolean immediate;
    /** 是否附加应用信息 */
    private boolean withAppInfo;

    /**
     * The map is stored by reference, so run later removes empty keys from the caller's own map.
     * The two flags go unchanged to the save step and the app-info copy.
     */
    public AnalyticTask(Map<String, String> params, boolean immediate, boolean withAppInfo) {
        this.params = params;
        this.immediate = immediate;
        this.withAppInfo = withAppInfo;
    }

    @Override
    public void run() {
        AppMethodBeat.i(12459);
        if (!AppState.initialized) {
            LogUtil.debug(TAG, "AnalyticTask application is not init");
            AppMethodBeat.o(12459);
            return;
        }
        // AnalyticConfig.enabled set to true means collection is switched off, so the task ends
        // without saving anything.
        if (AnalyticConfig.enabled) {
            LogUtil.debug(TAG, "AnalyticTask yppAnalytic has been initialized");
            AppMethodBeat.o(12459);
            return;
        }
        if (params == null) {
            AppMethodBeat.o(12459);
            return;
        }
        // This runs before buildBean and edits params in place, so null and empty keys are gone
        // from the caller's map afterwards as well.
        removeEmptyKeys(params);
        AnalyticBean bean = buildBean(params);
        // Each of the four app-info keys is copied only if present. An absent key leaves whatever
        // value the bean got from AnalyticDecorator.createBean.
        if (withAppInfo) {
            if (params.containsKey(AnalyticField.APP_ID.value)) {
                bean.setApp_id(params.get(AnalyticField.APP_ID.value));
            }
            if (params.containsKey(AnalyticField.APP_NAME.value)) {
                bean.setApp_name(params.get(AnalyticField.APP_NAME.value));
            }
            if (params.containsKey(AnalyticField.LOCAL_TIME.value)) {
                bean.setLocal_time(params.get(AnalyticField.LOCAL_TIME.value));
            }
            if (params.containsKey(AnalyticField.LOCAL_TIMESTAMP.value)) {
                bean.setLocal_timestamp(params.get(AnalyticField.LOCAL_TIMESTAMP.value));
            }
        }
        try {
            AnalyticCacheProvider.getInstance().saveEntity(bean, immediate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(12459);
    }

    /**
     * Starts from the decorator's bean and sets one property per recognized key; any key outside
     * the eight listed fields is ignored. For example, a map holding the EVENT_ID key with "e1"
     * and a "foo" key gives a bean with event id "e1" and nothing from "foo".
     */
    private AnalyticBean buildBean(Map<String, String> params) {
        AppMethodBeat.i(12460);
        AnalyticBean bean = AnalyticDecorator.getInstance().createBean();
        for (String key : params.keySet()) {
            if (TextUtils.equals(key, AnalyticField.EVENT_ID.value)) {
                bean.setEvent_id(params.get(key));
            } else if (TextUtils.equals(key, AnalyticField.PAGE.value)) {
                bean.setPage(params.get(key));
            } else if (TextUtils.equals(key, AnalyticField.ARG1.value)) {
                bean.setArg1(params.get(key));
            } else if (TextUtils.equals(key, AnalyticField.ARG2.value)) {
                bean.setArg2(params.get(key));
            } else if (TextUtils.equals(key, AnalyticField.ARG3.value)) {
                bean.setArg3(params.get(key));
            } else if (TextUtils.equals(key, AnalyticField.ARGS.value)) {
                bean.setArgs(params.get(key));
            } else if (TextUtils.equals(key, AnalyticField.ELEMENTID.value)) {
                bean.setElementId(params.get(key));
            } else if (TextUtils.equals(key, AnalyticField.PAGEID.value)) {
                bean.setPageId(params.get(key));
            }
        }
        AppMethodBeat.o(12460);
        return bean;
    }

    private void removeEmptyKeys(Map<String, String> params) {
        AppMethodBeat.i(12461);
        if (params == null) {
            AppMethodBeat.o(12461);
            return;
        }
        // Removal goes through the key-set iterator because removing via the map while looping
        // over its keys fails with ConcurrentModificationException in the standard maps.
        // TextUtils.isEmpty counts both null and "" keys as empty.
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (TextUtils.isEmpty(key)) {
                iterator.remove();
            }
        }
        AppMethodBeat.o(12461);
    }
}
