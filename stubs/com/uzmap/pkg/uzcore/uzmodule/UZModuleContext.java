/*
 * Stand-in for the APICloud engine: one call from the page (its parameters and callback id);
 * success and error run the page's callback with the result.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONObject;

import java.io.File;

public class UZModuleContext {
    private final UZWebView webView;
    private final JSONObject params;
    private final int callbackId;

    public UZModuleContext(UZWebView webView, JSONObject params, int callbackId) {
        this.webView = webView;
        this.params = params;
        this.callbackId = callbackId;
    }

    public JSONObject get() {
        return params;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public int optInt(String name) {
        return params.optInt(name);
    }

    public Context getContext() {
        return webView.getContext();
    }

    /** widget:// is the app's page folder, fs:// its private files; other paths stay as given. */
    public String makeRealPath(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("widget://")) {
            return "file:///android_asset/widget/" + path.substring(9);
        }
        if (path.startsWith("fs://")) {
            return new File(getContext().getFilesDir(), path.substring(5)).getAbsolutePath();
        }
        return path;
    }

    public void success(JSONObject ret, boolean delete) {
        callback(ret, null, delete);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        callback(ret, err, delete);
    }

    private void callback(JSONObject ret, JSONObject err, boolean delete) {
        webView.execScript("window.uzCallback && uzCallback(" + callbackId + "," + ret + "," + err
                + "," + delete + ")");
    }
}
