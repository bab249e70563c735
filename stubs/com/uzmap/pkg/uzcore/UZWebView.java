/*
 * Stand-in for the APICloud engine: the WebView that shows a page and answers it.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

import com.uzmap.pkg.openapi.WebViewProvider;

public class UZWebView extends WebView implements WebViewProvider {

    public UZWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    /** Runs a script in the page: how events and callbacks reach it. */
    public void execScript(String script) {
        evaluateJavascript(script, null);
    }
}
