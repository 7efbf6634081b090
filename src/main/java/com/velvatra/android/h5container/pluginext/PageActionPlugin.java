/*
 * Handles page lifecycle actions: it closes the hosting activity, and it injects a JavaScript
 * bridge into the web view when the page asks for it or finishes loading. handleEvent sends
 * closeWebview to closeH5Page and the other two actions to injectJs. The bridge script is built
 * once and cached in jsBridge. When the injector invokes the callback, every H5Fragment and
 * H5Fragment2 directly in the activity's fragment manager is flagged as visible.
 */
package com.velvatra.android.h5container.pluginext;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5Fragment;
import com.velvatra.android.h5container.H5Fragment2;
import com.velvatra.android.h5container.core.EventSubscriptions;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.web.RenbeTorContext;
import com.velvatra.android.h5container.widget.H5WebView;

import java.util.List;

import injector.JsInjector;

/**
 * 对 page 生命周期的管理事件进行抽离
 */
public class PageActionPlugin extends BasePlugin {

    /**
     * Holds the script text after its first build in injectJs, so later injections on this plugin
     * instance reuse the same string.
     */
    private String jsBridge;

    @Override
    public void onPrepare(EventSubscriptions subscriptions) {
        AppMethodBeat.i(5022);
        subscriptions.add("closeWebview");
        subscriptions.add("page_inject_bridge");
        subscriptions.add("page_complete");
        AppMethodBeat.o(5022);
    }

    @Override
    public void handleEvent(final RenbeTorContext context, final H5Event event) {
        AppMethodBeat.i(5023);
        String eventAction = event.getAction();
        //关闭整个页面
        if (TextUtils.equals(eventAction, "closeWebview")) {
            closeH5Page();
        }
        //页面初始化
        else if (TextUtils.equals(eventAction, "page_inject_bridge") || TextUtils.equals(event.getAction(), "page_complete")) {
            // Without a host, nothing is injected and no fragment is flagged. Unlike closeH5Page,
            // this path expects the inherited h5Context field to be set.
            if (h5Context.getHost() != null) {
                injectJs(h5Context.getHost().getWebView(), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        AppMethodBeat.i(5032);
                        // Walks only the fragments added directly to the activity's support
                        // FragmentManager, so H5 fragments nested inside other fragments are not
                        // reached. A fragment that is an instance of both types gets both flags.
                        List<Fragment> fragments = context.getActivity().getSupportFragmentManager().getFragments();
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof H5Fragment) {
                                ((H5Fragment) fragment).notifyVisibility = true; //H5Fragment使用
                            }
                            if (fragment instanceof H5Fragment2) {
                                ((H5Fragment2) fragment).pageVisible = true; //H5Fragment2使用
                            }
                        }
                        AppMethodBeat.o(5032);
                    }
                });
            }
        }
        AppMethodBeat.o(5023);
    }

    /**
     * 向页面注入 JS bridge
     */
    private void injectJs(H5WebView webView, ValueCallback<String> callback) {
        AppMethodBeat.i(5025);
        // A null web view skips injection, and the callback is then never invoked.
        if (webView == null) {
            AppMethodBeat.o(5025);
            return;
        }

        // Builds the script lazily, once per plugin instance. The script renames legacy action
        // names through MAP before sending them: call('closeWebview', p, cb) goes out with action
        // "page_close", while names missing from MAP, such as page_complete, are sent unchanged.
        if (TextUtils.isEmpty(jsBridge)) {
            jsBridge = "\n" +
                    "(function bridge() {\n" +
                    "    if (window._YPP_JS_BRIDGE_) {\n" +
                    "        return;\n" +
                    "    }\n" +
                    "\n" +
                    "    /**\n" +
                    "     * 注意：语句后面一定要加 \";\"， 否则 iOS 中会报错\n" +
                    "     */\n" +
                    "\n" +
                    "    var MAP = {\n" +
                    "        closeWebview: \"page_close\",\n" +
                    "        triggerWebviewError: \"page_triggerError\",\n" +
                    "        closePullEffect: \"ui_disableBounces\",\n" +
                    "        setNavbarType: \"ui_setNavbarType\",\n" +
                    "        setWebviewDisplayType: \"ui_setDisplayType\",\n" +
                    "        enablePullToRefresh: \"ui_enablePullToRefresh\",\n" +
                    "        closeLoading: \"ui_refreshComplete\",\n" +
                    "        setShareOptions: \"share_setOptions\",\n" +
                    "        openSharePicker: \"share_openSharePicker\",\n" +
                    "        getDeviceInfo: \"device_getDeviceInfo\",\n" +
                    "        disableSwipeBack: \"ui_disableSwipeBack\",\n" +
                    "        dispatchEvent: \"app_dispatchEvent\",\n" +
                    "        saveImage: \"image_saveToAlbum\",\n" +
                    "        openAudioMemos: \"audio_simpleRecord\",\n" +
                    "        openAudioMemosInHeadless: \"audio_recordService\",\n" +
                    "        checkAudioMode: \"audio_checkMode\",\n" +
                    "        getAuthInfo: \"audio_checkRecordGranted\",\n" +
                    "        issueAuthPicker: \"audio_acquireRecordAuth\",\n" +
                    "        isSpecifiedAppInstalled: \"app_isAppInstalled\",\n" +
                    "        openSpecifiedApp: \"app_openApp\",\n" +
                    "        issueCollectRequest: \"log_trackEvent\"\n" +
                    "    };\n" +
                    "\n" +
                    "    var uniqueId = 1;\n" +
                    "    var responseCallbacks = {};\n" +
                    "    var events = {};\n" +
                    "\n" +
                    "    function generateCallbackId(message, callback, needShell) {\n" +
                    "        if (callback) {\n" +
                    "            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();\n" +
                    "\n" +
                    "            responseCallbacks[callbackId] = {\n" +
                    "                callback: callback,\n" +
                    "                needShell: needShell\n" +
                    "            };\n" +
                    "            message.callbackId = callbackId;\n" +
                    "        }\n" +
                    "    }\n" +
                    "\n" +
                    "    // 如果不带 needShell 参数，则返回的结果中不会带 code/result/msg 的壳\n" +
                    "    function call(action, params, callback, needShell) {\n" +
                    "        var message = {\n" +
                    "            action: action,\n" +
                    "            params: params,\n" +
                    "        };\n" +
                    "        if (MAP[action]) {\n" +
                    "            message.action = MAP[action];\n" +
                    "        }\n" +
                    "        generateCallbackId(message, callback, needShell);\n" +
                    "        var encodeMessageJson = encodeURIComponent(JSON.stringify(message));\n" +
                    "        prompt('bridge://bridge.example?message=' + encodeMessageJson, \"\");\n" +
                    "    }\n" +
                    "\n" +
                    "    function callbackToWeb() {\n" +
                    "        var jsonData = '';\n" +
                    "        for (var i = 0; i < arguments.length; i++) {\n" +
                    "            jsonData += arguments[i];\n" +
                    "        }\n" +
                    "        jsonData = JSON.parse(jsonData);\n" +
                    "\n" +
                    "        if (jsonData.callbackId) {\n" +
                    "            var responseData = jsonData.responseData;\n" +
                    "            var savedData = responseCallbacks[jsonData.callbackId];\n" +
                    "            if (!savedData || !responseData) {\n" +
                    "                return;\n" +
                    "            }\n" +
                    "            var callback = savedData.callback;\n" +
                    "            var needShell = savedData.needShell;\n" +
                    "            if (!needShell && responseData.hasOwnProperty('code') && responseData.hasOwnProperty('result')) {\n" +
                    "                callback(responseData.result);\n" +
                    "            } else {\n" +
                    "                callback(responseData);\n" +
                    "            }\n" +
                    "            delete responseCallbacks[jsonData.callbackId];\n" +
                    "        }\n" +
                    "    }\n" +
                    "\n" +
                    "    function bindEvent(type, callback) {\n" +
                    "        if (callback) {\n" +
                    "            if (!events.hasOwnProperty(type)) events[type] = [];\n" +
                    "            events[type].push({ type: type, callback: callback });\n" +
                    "        }\n" +
                    "    }\n" +
                    "\n" +
                    "    function unbindEvent(type, callback) {\n" +
                    "        if (!events.hasOwnProperty(type)) return;\n" +
                    "\n" +
                    "        if (!callback) {\n" +
                    "            delete events[type];\n" +
                    "        } else {\n" +
                    "            events[type] = events[type].filter(function (it) {\n" +
                    "                return it.callback !== callback;\n" +
                    "            })\n" +
                    "        }\n" +
                    "    }\n" +
                    "\n" +
                    "    window._YPP_JS_BRIDGE_ = {\n" +
                    "        bindEvent: bindEvent,\n" +
                    "        unbindEvent: unbindEvent,\n" +
                    "        call: call,\n" +
                    "\n" +
                    "        /** native 调用此方法回调前端 */\n" +
                    "        callbackToWeb: callbackToWeb,\n" +
                    "        /** native 调用此方法来触发前端事件 */\n" +
                    "        onEvent: function (type, args) {\n" +
                    "            // 兼容 2.0 以前版本的 bridge\n" +
                    "            if (type === 'pullToRefresh' && window.onYppRefresh) {\n" +
                    "                window.onYppRefresh(args)\n" +
                    "            }\n" +
                    "            var targets = events[type] || [];\n" +
                    "            targets.forEach(function (it) {\n" +
                    "                it.callback && it.callback({ type: type, data: args });\n" +
                    "            })\n" +
                    "        },\n" +
                    "    };\n" +
                    "\n" +
                    "    var event = new Event('YppJsBridgeReady');\n" +
                    "    document.dispatchEvent(event);\n" +
                    "})();\n";
        }

        // The callback is handed to JsInjector unchanged, so the fragment flags are set only if
        // JsInjector invokes it.
        JsInjector.inject(webView, jsBridge, callback);
        AppMethodBeat.o(5025);
    }

    /**
     * 关闭H5Page
     */
    private void closeH5Page() {
        AppMethodBeat.i(5028);
        if (h5Context != null) {
            FragmentActivity activity = h5Context.getActivity();
            // Repeated closeWebview events finish the activity only once, because an activity
            // already finishing is skipped; no reply is sent to the page.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        AppMethodBeat.o(5028);
    }

}
