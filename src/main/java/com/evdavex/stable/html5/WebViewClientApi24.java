/*
 * Adds the request-based error callbacks on top of WebViewClientApi21. Main-frame load errors take
 * the page error path, while subresource errors and HTTP error responses go to handleHttpError.
 * With logging on, HTTP errors also become a PerformanceContext.HttpError record for the log
 * listener.
 */
package com.evdavex.stable.html5;

import android.content.Context;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.evdavex.sdk.HttpErrorDetail;
import com.evdavex.sdk.PerformanceContext;

import java.util.Map;

import org.json.JSONObject;

class WebViewClientApi24 extends WebViewClientApi21 {

    WebViewClientApi24(Context context, boolean decodeUrls, String baseUrl) {
        super(context, decodeUrls, baseUrl);
    }

    @Override
    public final void onPageCommitVisible(WebView view, String url) {
        if (loggingEnabled) {
            logger.onCommitVisible();
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String url = request.getUrl().toString();
        boolean isMainFrame = request.isForMainFrame();
        int errorCode = error.getErrorCode();
        CharSequence description = error.getDescription();
        // Only main-frame failures can replace the page with the error page; other failures are
        // only reported.
        if (isMainFrame) {
            handleLoadError(view, url, errorCode, description);
        } else {
            HttpErrorDetail detail = new HttpErrorDetail(request, error);
            handleHttpError(view, detail);
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        HttpErrorDetail detail = new HttpErrorDetail(request, errorResponse);
        handleHttpError(view, detail);
        if (loggingEnabled) {
            String url = request.getUrl().toString();
            int statusCode = errorResponse.getStatusCode();
            String reason = errorResponse.getReasonPhrase();
            String method = request.getMethod();
            Map<String, String> requestHeaders = request.getRequestHeaders();
            boolean redirect = false;
            // The redirect flag is read only on Android N or later; on earlier levels it stays
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                redirect = request.isRedirect();
            }
            Map<String, String> respHeaders = errorResponse.getResponseHeaders();
            PerformanceContext.HttpError err = new PerformanceContext.HttpError();
            err.name = url;
            err.method = method;
            // Header maps are copied into JSONObject, and a null map stays null.
            err.requestHeader = null == requestHeaders ? null : new JSONObject(requestHeaders);
            err.responseHeader = null == respHeaders ? null : new JSONObject(respHeaders);
            err.responseStatus = statusCode;
            err.errorData = reason;
            err.isRedirect = redirect;
            logger.onHttpError(err);
        }
    }

}
