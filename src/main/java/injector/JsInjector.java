package injector;

import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Runs a script in the page of a web view, handing its result to the callback.
 */
public final class JsInjector {
    private JsInjector() {
    }

    public static void inject(WebView webView, String script, ValueCallback<String> callback) {
        if (webView == null || script == null) {
            return;
        }
        webView.evaluateJavascript(script, callback);
    }
}
