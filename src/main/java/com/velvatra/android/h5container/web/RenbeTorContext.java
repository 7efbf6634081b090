/*
 * Bridges the page's JavaScript and the native plugins in both directions. Inbound, the page
 * passes JSON to call(), which becomes an H5Event; dispatchEvent posts it through H5Context, then
 * hands it to each plugin the PluginManager lists for its action. Outbound, plugins answer with
 * the respondWith methods, which wrap the event's callbackId and data in JSON, or push events and
 * function calls. Each outbound path builds a javascript: URL string, escapes embedded text with
 * escapeJs, and posts evaluateScript through the same H5Context.
 */
package com.velvatra.android.h5container.web;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5Plugin;
import com.velvatra.android.h5container.core.PluginManager;
import com.velvatra.android.h5container.util.H5Logger;
import com.velvatra.android.h5container.util.StringUtils2;

import java.util.List;

public class RenbeTorContext {

  private H5Context context;
  private PluginManager handlerRegistry;

  /**
   * Every generated script first checks that window._YPP_JS_BRIDGE_ exists, so on a page without
   * it the && short-circuits and the script does nothing instead of throwing.
   */
  private static final String CALLBACK_PREFIX = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.callbackToWeb('";
  private static final String CALLBACK_SUFFIX = "');";
  private static final String SCRIPT_CALLBACK_FORMAT = CALLBACK_PREFIX + "%s" + CALLBACK_SUFFIX;
  /**
   * Both arguments sit inside single quotes, so they must be passed through escapeJs first, as
   * emitEvent does.
   */
  private static final String EVENT_SCRIPT_FORMAT = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('%s', '%s');";
  private static final String CALL_SCRIPT_FORMAT = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.%s();";
  private static final String CALL_WITH_ARG_FORMAT = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.%s('%s');";

  private final static String CALLBACK_ID_KEY = "callbackId";
  private final static String RESPONSE_DATA_KEY = "responseData";
  private final static String PARAMS_KEY = "params";

  public RenbeTorContext(H5Context context, PluginManager registry) {
    this.context = context;
    this.handlerRegistry = registry;
  }

  @JavascriptInterface
  public void call(String paramsJson) {
    H5Event event = H5Event.toH5Event(paramsJson);
    dispatchEvent(event);
  }

  public void dispatchEvent(final H5Event event) {
    // A null event or an empty action is dropped silently, because handlers are looked up by
    // action.
    if (event == null || TextUtils.isEmpty(event.action)) return;
    context.post(() -> dispatchToHandlers(event));
  }

  private void dispatchToHandlers(final H5Event event) {
    List<H5Plugin> handlers = handlerRegistry.getHandlers(event.action);
    if (handlers != null) {
      // Each plugin registered for the action receives the same event object, in the order the
      // registry returns them; a null list means nothing happens.
      for (int i = 0; i < handlers.size(); i++) {
        handlers.get(i).handleEvent(this, event);
        if (H5Logger.isEnabled())
          H5Logger.printInfo("H5BridgeContext", "dispatchEvent " + event.toString());
      }
    }
  }

  /**
   * 调用js回调接口
   *
   * @param callbackId  js端提供的callbackId
   * @param paramsStr 返回给js端参数,一般为json字符串
   */
  @Deprecated
  public void invokeCallbackDeprecated(String callbackId, String paramsStr) {
    if (TextUtils.isEmpty(callbackId))
      return;
    context.post(() -> invokeWebCallback(paramsStr, callbackId));
  }

  /**
   * callbackId is spliced in as a script expression, not a quoted string: callbackId cb1 with
   * params {"a":1} gives javascript:cb1('{\"a\":1}'), and empty params give javascript:cb1().
   */
  private void invokeWebCallback(String paramsStr, String callbackId) {
    String invokeString;
    if (!TextUtils.isEmpty(paramsStr)) {
      invokeString = callbackId + "('" + escapeJs(paramsStr) + "')";
    } else {
      invokeString = callbackId + "()";
    }
    context.evaluateScript("javascript:" + invokeString);
    H5Logger.printInfo("H5BridgeContext", " sendToWeb callback:" + callbackId + ",params:" + paramsStr);
  }

  /**
   * 调用js接口发送消息
   *
   * @param action event
   * @param data   json返回值
   */
  public void emitEvent(final String action, final String data) {
    // String.format prints a null argument as the text null, so a null action or data reaches the
    // page as the string 'null', not a JavaScript null.
    final String script = String.format(EVENT_SCRIPT_FORMAT,
      action == null ? null : escapeJs(action),
      data == null ? null : escapeJs(data));
    context.post(() -> evaluateEvent(script));
  }

  private void evaluateEvent(String script) {

      context.evaluateScript(script);
      Log.i("H5BridgeContext", "sendToWeb onEvent:" + script);
  }

  /**
   * direct call invoke 返回构建ResponseData数据
   *
   * @param event H5Event
   * @param data        回调数据
   */
  public void respondWithData(final H5Event event, ResponseData data) {
    if (event == null)
      return;
    // The payload is {callbackId, responseData}; it is built even for an empty callbackId, but
    // respondCallback then discards it.
    JSONObject callbackJson = new JSONObject();
    callbackJson.put(CALLBACK_ID_KEY, event.callbackId);
    if (data != null)
      callbackJson.put(RESPONSE_DATA_KEY, data);

    respondCallback(event.callbackId, JSON.toJSONString(callbackJson));
  }

  /**
   * direct call invoke 将数据包装为ResponseData返回
   * @param event       H5Event
   * @param data 回调数据
   */
  public void respondWithResult(final H5Event event, Object data) {
    if (event == null)
      return;
    JSONObject callbackJson = new JSONObject();
    callbackJson.put(CALLBACK_ID_KEY, event.callbackId);
    // Non-null data is wrapped as ResponseData(0, "", data), the same shape respondWithData sends;
    // null data leaves responseData out.
    if (data != null)
      callbackJson.put(RESPONSE_DATA_KEY, new ResponseData(0,"",data));

    respondCallback(event.callbackId, JSON.toJSONString(callbackJson));
  }


  /**
   * direct call invoke 返回raw数据
   * @param event       H5Event
   * @param data 回调数据
   */
  public void respondWithRaw(final H5Event event, Object data) {
    if (event == null)
      return;
    JSONObject callbackJson = new JSONObject();
    callbackJson.put(CALLBACK_ID_KEY, event.callbackId);
    if (data != null)
      callbackJson.put(RESPONSE_DATA_KEY,data);
    respondCallback(event.callbackId, JSON.toJSONString(callbackJson));
  }

  /**
   * The whole JSON goes to the page's callbackToWeb as one escaped string argument; an empty
   * callbackId means nothing is sent.
   */
  protected void respondCallback(final String callbackId, String callbackJson) {
    if (TextUtils.isEmpty(callbackId)) {
      return;
    }
    String script = "";
    int length = callbackJson.length();
    if (length >= 5000) {
      List<String> strings = StringUtils2.splitByLength(callbackJson, 2500);
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i != strings.size(); i++) {
        if (i != strings.size() - 1) {
          sb.append(strings.get(i));
          sb.append("','");
        } else {
          sb.append(strings.get(i));
        }
        script = CALLBACK_PREFIX + escapeJs(callbackJson) + CALLBACK_SUFFIX;
      }
    }else {
      script = String.format(SCRIPT_CALLBACK_FORMAT, escapeJs(callbackJson));
    }
    final String finalScript = script;
    context.post(() -> evaluateCallback(finalScript));
  }

  private void evaluateCallback(String script) {
      context.evaluateScript(script);
      H5Logger.printInfo("H5BridgeContext", "sendToWeb callback:" + script);
  }


  private String escapeJs(String text) {
    // Backslashes are doubled first, otherwise the backslashes added by the later replacements
    // would be doubled too; it's followed by a newline becomes it\'s\n as literal characters.
    // U+2028 and U+2029 are escaped because older JavaScript engines treat them as line breaks
    // that end a string literal.
    String unescapedText = text.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("\f", "\\f").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    return unescapedText;
  }

  /**
   * 调用h5端的方法
   *
   * @param name   方法名
   * @param params 给h5的数据
   */
  public void callJsFunction(String name, Object params) {
    if (TextUtils.isEmpty(name)) {
      H5Logger.warn("没有传入需要调用的函数名");
      return;
    }
    String paramsJson = "";
    // With params the page function gets one string argument holding JSON of {"params": params},
    // so name onShow with params 1 yields _YPP_JS_BRIDGE_.onShow('{\"params\":1}'); without params
    // it is called with no argument.
    if (params != null) {
      JSONObject json = new JSONObject();
      json.put(PARAMS_KEY, params);
      paramsJson = JSON.toJSONString(json);
    }
    String script = String.format(CALL_SCRIPT_FORMAT, name);
    if (!TextUtils.isEmpty(paramsJson)) {
      script = String.format(CALL_WITH_ARG_FORMAT, name, escapeJs(paramsJson));
    }
    final String finalScript = script;
    context.post(() -> invokeJsFunction(finalScript));
  }

  private void invokeJsFunction(String script) {
    context.evaluateScript(script);
    H5Logger.printInfo("H5BridgeContext", "invokenJsFunction:" + script);
  }

  public H5Context getContext() {
    return context;
  }

  public FragmentActivity getActivity() {
    return context.getActivity();
  }

  public PluginManager getHandlerRegistry() {
    return handlerRegistry;
  }
}
