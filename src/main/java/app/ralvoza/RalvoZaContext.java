/*
 * Bridges the Cocos game's JavaScript side and native handlers. Incoming CocosEvents go to the
 * handlers the CocosEventBus holds for their action, running on the calling thread with the
 * current activity. Replies and outgoing events are formatted into calls on the _YPP_COCOS_BRIDGE_
 * script object and evaluated on the Cocos game thread. init must provide the activity and bus
 * before dispatchEvent is used, and scripts are skipped while no activity is set. The class also
 * holds session state: launch params, a game config callback, an event listener and
 * activity-result listeners.
 */
package app.ralvoza;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.velvatra.android.h5container.web.ResponseData;
import com.velvatra.game.CocosCallback;
import com.velvatra.game.CocosEvent;
import com.velvatra.game.IRalvoZaService;

import app.cache.CacheData;

import java.util.ArrayList;
import java.util.List;

public class RalvoZaContext {
    /**
     * Created on the first getInstance call and then reused.
     */
    private static RalvoZaContext instance;

    /**
     * The payload is placed inside single quotes, so it must pass through escapeJs first.
     */
    private static final String CALLBACK_TEMPLATE = "_YPP_COCOS_BRIDGE_.callbackToWeb('%s');";
    private static final String CALLBACK_PREFIX = "_YPP_COCOS_BRIDGE_.callbackToWeb('";
    private static final String CALLBACK_SUFFIX = "');";
    /**
     * The name goes inside single quotes, but data is inserted bare and unescaped, so callers must
     * pass a valid JavaScript expression such as JSON text.
     */
    private static final String EVENT_TEMPLATE = "_YPP_COCOS_BRIDGE_.onEvent('%s', %s);";
    private static final String CALL_TEMPLATE = "_YPP_COCOS_BRIDGE_.%s();";
    private static final String CALL_ARG_TEMPLATE = "_YPP_COCOS_BRIDGE_.%s('%s');";

    private static final String CALLBACK_ID_KEY = "callbackId";
    private static final String RESPONSE_DATA_KEY = "responseData";
    private static final String PARAMS_KEY = "params";

    public CocosActivity activity;
    private CocosEventBus eventBus;

    private CacheData jsBridge;

    public RalvoZaContext() {
        AppMethodBeat.i(15468);
        jsBridge = new CacheData();
        AppMethodBeat.o(15468);
    }

    public CacheData getJsBridge() {
        return jsBridge;
    }

    private CocosCallback gameConfig;

    private IRalvoZaService eventListener;
    private JSONObject params;

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public CocosCallback getGameConfig() {
        return gameConfig;
    }

    public void setGameConfig(CocosCallback gameConfig) {
        this.gameConfig = gameConfig;
    }

    public void setEventListener(IRalvoZaService eventListener) {
        this.eventListener = eventListener;
    }

    public IRalvoZaService getEventListener() {
        return eventListener;
    }

    /**
     * Must run before dispatchEvent, which reads eventBus without a null check.
     */
    public void init(CocosActivity activity, CocosEventBus eventBus) {
        this.activity = activity;
        this.eventBus = eventBus;
    }

    public static RalvoZaContext getInstance() {
        AppMethodBeat.i(15469);
        if (instance == null) {
            instance = new RalvoZaContext();
        }
        AppMethodBeat.o(15469);
        return instance;
    }

    /**
     * Events with a null or empty action are dropped, as are actions with no handlers. Handlers
     * run synchronously on the calling thread, in registration order.
     */
    public void dispatchEvent(CocosEvent event) {
        AppMethodBeat.i(15470);
        if (event == null || TextUtils.isEmpty(event.action)) {
            AppMethodBeat.o(15470);
            return;
        }
        List<CocosEventHandler> handlers = eventBus.getHandlers(event.action);
        if (handlers != null) {
            for (int i = 0; i < handlers.size(); i++) {
                CocosEventHandler handler = handlers.get(i);
                handler.handleEvent(activity, event);
            }
        }
        AppMethodBeat.o(15470);
    }

    public void sendEvent(String name, String data) {
        AppMethodBeat.i(15471);
        // For example, name "ready" with data {"a":1} produces _YPP_COCOS_BRIDGE_.onEvent('ready',
        // {"a":1}); .
        String eventStr = String.format(EVENT_TEMPLATE, name, data);
        if (activity != null) {
            // With no activity set, the event is discarded without notice.
            CocosHelper.runOnGameThread(() -> evalScript(eventStr));
        }
        AppMethodBeat.o(15471);
    }

    private static void evalScript(String script) {
        AppMethodBeat.i(15479);
        CocosJavascriptJavaBridge.evalString(script);
        Log.i("RalvoZaContext", "onEvent:" + script);
        AppMethodBeat.o(15479);
    }


    /**
     * All three reply methods build a {callbackId, responseData} object and differ only in
     * responseData. replyData stores the given ResponseData, replyObject wraps the object as new
     * ResponseData(0, "", object), and replyRaw stores the object unchanged. A null payload leaves
     * responseData out entirely.
     */
    public void replyData(CocosEvent event, ResponseData data) {
        AppMethodBeat.i(15472);
        if (event == null) {
            AppMethodBeat.o(15472);
            return;
        }
        JSONObject rsp = new JSONObject();
        rsp.put(CALLBACK_ID_KEY, event.callbackId);
        if (data != null) {
            rsp.put(RESPONSE_DATA_KEY, data);
        }
        // An empty callbackId still builds the JSON, but callbackToWeb then returns without
        // sending anything.
        callbackToWeb(event.callbackId, JSON.toJSONString(rsp));
        AppMethodBeat.o(15472);
    }

    public void replyObject(CocosEvent event, Object object) {
        AppMethodBeat.i(15473);
        if (event == null) {
            AppMethodBeat.o(15473);
            return;
        }
        JSONObject rsp = new JSONObject();
        rsp.put(CALLBACK_ID_KEY, event.callbackId);
        if (object != null) {
            rsp.put(RESPONSE_DATA_KEY, new ResponseData(0, "", object));
        }
        callbackToWeb(event.callbackId, JSON.toJSONString(rsp));
        AppMethodBeat.o(15473);
    }

    public void replyRaw(CocosEvent event, Object object) {
        AppMethodBeat.i(15474);
        if (event == null) {
            AppMethodBeat.o(15474);
            return;
        }
        JSONObject rsp = new JSONObject();
        rsp.put(CALLBACK_ID_KEY, event.callbackId);
        if (object != null) {
            rsp.put(RESPONSE_DATA_KEY, object);
        }
        callbackToWeb(event.callbackId, JSON.toJSONString(rsp));
        AppMethodBeat.o(15474);
    }

    /**
     * The callbackId is checked only here. The script carries it inside the escaped JSON payload,
     * not as a separate argument.
     */
    protected void callbackToWeb(String callbackId, String rspData) {
        AppMethodBeat.i(15475);
        if (TextUtils.isEmpty(callbackId)) {
            AppMethodBeat.o(15475);
            return;
        }
        // For rspData {"k":"it's"}, escaping yields the script
        // _YPP_COCOS_BRIDGE_.callbackToWeb('{\"k\":\"it\'s\"}'); so the JSON stays inside the
        // single-quoted literal.
        String callbackStr = String.format(CALLBACK_TEMPLATE, escapeJs(rspData));
        if (activity != null) {
            CocosHelper.runOnGameThread(() -> runScriptCallback(callbackStr));
        }
        AppMethodBeat.o(15475);
    }

    private static void runScriptCallback(String script) {
        AppMethodBeat.i(15478);
        CocosJavascriptJavaBridge.evalString(script);
        Log.i("RalvoZaContext", "sendToWeb callback:" + script);
        AppMethodBeat.o(15478);
    }

    /**
     * Backslashes are doubled first, so those added by the later replacements are not doubled
     * again. U+2028 and U+2029 are escaped because they can act as line terminators in JavaScript
     * source.
     */
    private static String escapeJs(String text) {
        AppMethodBeat.i(15476);
        text = text.replace("\\", "\\\\");
        text = text.replace("\"", "\\\"");
        text = text.replace("'", "\\'");
        text = text.replace("\n", "\\n");
        text = text.replace("\r", "\\r");
        text = text.replace("\f", "\\f");
        text = text.replace(String.valueOf('\u2028'), "\\u2028");
        text = text.replace(String.valueOf('\u2029'), "\\u2029");
        AppMethodBeat.o(15476);
        return text;
    }


    /**
     * Created on the first addListener call, so getListeners returns null until then. A listener
     * added twice appears twice.
     */
    private List<ActivityResultListener> listeners;

    public void addListener(ActivityResultListener listener) {
        AppMethodBeat.i(15477);
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        AppMethodBeat.o(15477);
    }

    public List<ActivityResultListener> getListeners() {
        return listeners;
    }
}
