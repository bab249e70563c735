/*
 * Stand-in for the APICloud engine: an activity that shows the app's page in a UZWebView over
 * which modules put their views. What the page's JavaScript sends arrives through the "uzEngine"
 * interface: sendEvent(name, extra) reaches the Html5EventListener of that name, access(params)
 * reaches onHtml5AccessRequest, and call(module, method, params, callbackId) runs
 * jsmethod_<method> of the module class that the registry names (one module object per page).
 */
package com.uzmap.pkg.openapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExternalActivity extends Activity {
    private final List<Html5EventListener> listeners = new ArrayList<>();
    private final Map<String, Object> modules = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private UZWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new UZWebView(this);
        webView.addJavascriptInterface(new Bridge(), "uzEngine");
        RelativeLayout window = new RelativeLayout(this);
        window.addView(webView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(window);
        webView.loadUrl("file:///android_asset/widget/index.html");
    }

    public void addHtml5EventListener(Html5EventListener listener) {
        listeners.add(listener);
    }

    protected boolean onHtml5AccessRequest(WebViewProvider view, UZModuleContext access) {
        return false;
    }

    public void sendEventToHtml5(String name, JSONObject extra) {
        webView.execScript("window.uzEvent && uzEvent(" + JSONObject.quote(name) + "," + extra + ")");
    }

    /** The page's side of the engine; the WebView calls it off the main thread. */
    public class Bridge {
        @JavascriptInterface
        public void sendEvent(final String name, final String extra) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (Html5EventListener listener : new ArrayList<>(listeners)) {
                        if (listener.getName().equals(name)) {
                            listener.onReceive(webView, extra);
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void access(final String params) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    onHtml5AccessRequest(webView, new UZModuleContext(webView, parse(params), 0));
                }
            });
        }

        @JavascriptInterface
        public void call(final String module, final String method, final String params,
                         final int callbackId) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    UZModuleContext context = new UZModuleContext(webView, parse(params), callbackId);
                    try {
                        Object target = modules.get(module);
                        if (target == null) {
                            target = Class.forName(APICloud.modules.getString(module))
                                    .getConstructor(UZWebView.class).newInstance(webView);
                            modules.put(module, target);
                        }
                        target.getClass().getMethod("jsmethod_" + method, UZModuleContext.class)
                                .invoke(target, context);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (Exception e) {
                        JSONObject err = new JSONObject();
                        try {
                            err.put("state", "fail").put("errMsg", module + "." + method + ": " + e);
                        } catch (Exception ignored) {
                        }
                        context.error(err, err, true);
                    }
                }
            });
        }
    }

    private static JSONObject parse(String json) {
        try {
            return json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
