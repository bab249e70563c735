/*
 * Adapts WebView navigation callbacks to a WebPageView and to the WebViewManager obtained from the
 * context. Page start and finish update the view's URL state. Load errors are sent as events and
 * may load a bundled error page. URL overrides pass through manager hooks before a validity check.
 * The static create picks a subclass by SDK level, wires the host's log listener and then installs
 * the client; lastPageUrl, written in onPageStarted and read in onPageFinished, lets a finish
 * count only for the page that last started.
 */
package com.evdavex.stable.html5;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdavex.sdk.HttpErrorDetail;
import com.evdavex.sdk.OverrideDetail;
import com.evdavex.stable.codec.UrlCodec;
import com.evdavex.stable.event.ErrorEvent;
import com.evdavex.stable.log.Logger;
import com.evdavex.stable.log.WebLogListener;
import com.evdavex.stable.media.MediaManager;
import com.evdavex.stable.res.Constants;
import com.evdavex.stable.ui.UrlNormalizer;
import com.evdavex.stable.util.FileUtils2;
import com.evdavex.stable.util.JsonMap;
import com.evdavex.stable.util.LoadOptions;
import com.evdavex.stable.util.UrlUtils;
import com.evdavex.stable.web.HttpAuthHelper;
import com.evdavex.stable.widget.Dialogs;
import com.uzmap.pkg.uzcore.WebPageView;
import com.uzmap.pkg.uzcore.WebViewManager;

import java.util.Map;

class BaseWebViewClient extends WebViewClient {

    /**
     * When true, override targets are run through UrlCodec.decode and the error page path through
     * UrlCodec.encode.
     */
    protected boolean decodeUrls;
    protected String baseUrl;
    protected WebViewManager browserManager;
    protected WebLogListener logger;
    /**
     * Normalized URL of the last started page; it starts empty, so a finish that arrives before
     * any start never matches.
     */
    protected String lastPageUrl = "";
    /**
     * Guards each use of logger; only setLogger sets it, so subclasses must check it before
     * touching logger.
     */
    protected boolean loggingEnabled;

    BaseWebViewClient(Context context, boolean decodeUrls, String baseUrl) {
        this.decodeUrls = decodeUrls;
        this.baseUrl = baseUrl;
        browserManager = WebViewManager.obtain(context);
    }

    static final void clearWebViewClient(ViewHost host) {
        host.setWebViewClient(null);
    }

    /**
     * Each branch covers one SDK range: for example API 23 is not below M (23) but is below N
     * (24), so it gets WebViewClientApi24. setLogger runs before the client is installed, so
     * logging is set up before the WebView can call back.
     */
    static final void create(ViewHost host, boolean decodeUrls, String baseUrl) {
        BaseWebViewClient client;
        int version = Build.VERSION.SDK_INT;
        if (version < Build.VERSION_CODES.HONEYCOMB) {
            client = new BaseWebViewClient(host.getContext(), decodeUrls, baseUrl);
        } else if (version < Build.VERSION_CODES.LOLLIPOP) {
            client = new WebViewClientApi11(host.getContext(), decodeUrls, baseUrl);
        } else if (version < Build.VERSION_CODES.M) {
            client = new WebViewClientApi21(host.getContext(), decodeUrls, baseUrl);
        } else if (version < Build.VERSION_CODES.N) {
            client = new WebViewClientApi24(host.getContext(), decodeUrls, baseUrl);
        } else if (version < Build.VERSION_CODES.O) {
            client = new WebViewClientApi25(host.getContext(), decodeUrls, baseUrl);
        } else {
            client = new WebViewClientApi26(host.getContext(), decodeUrls, baseUrl);
        }
        client.setLogger(host.getLogListener(), host.isLogEnabled());
        host.setWebViewClient(client);
    }

    /**
     * 记录资源加载记录
     */
    @Override
    public final void onLoadResource(WebView view, String url) {
        // Resource loads reach the log listener only when logging is on, but every load is
        // forwarded to the manager.
        if (loggingEnabled) {
            logger.onResourceLoaded(url);
        }
        if (Logger.enabled) {
            Logger.debug("native", "WebViewClient onLoadResource: " + url);
        }
        browserManager.onLoadResource(url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        WebPageView myView = (WebPageView) view;
        // A view that is destroyed, or whose error the manager already handled, gets no finish
        // notification.
        if (myView.isErrorHandled() || myView.isDestroyed()) {
            return;
        }
        if (UrlUtils.isBlank(url)) {
            return;
        }
        String originalUrl = view.getOriginalUrl();
        // Finish is reported only when url equals both lastPageUrl from onPageStarted and the
        // WebView's original URL, so finishes for another or redirected load are skipped.
        if (lastPageUrl.equals(url) && url.equals(originalUrl)) {
            boolean isVideo = UrlUtils.isVideoUrl(url);
            myView.onPageFinished(url, isVideo);
            if (isVideo) {
                // Video pages also resume the shared media manager.
                MediaManager.instance().resume();
            }
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        WebPageView myView = (WebPageView) view;
        if (myView.isDestroyed()) {
            return;
        }
        if (UrlUtils.isBlank(url)) {
            return;
        }
        // The normalized form is stored on the view and in lastPageUrl, while the raw url goes to
        // the view's own start callback.
        String normalizedUrl = UrlNormalizer.normalize(url);
        myView.setCurrentUrl(normalizedUrl);
        lastPageUrl = normalizedUrl;
        myView.onPageStarted(url, favicon, UrlUtils.isVideoUrl(url));
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        handleLoadError(view, failingUrl, errorCode, description);
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                                                String realm) {
        String username = null;
        String password = null;

        // Stored credentials are looked up only when the handler allows reuse and there is a view
        // to query.
        boolean reuseHttpAuthUsernamePassword = handler.useHttpAuthUsernamePassword();

        if (reuseHttpAuthUsernamePassword && view != null) {
            String[] credentials = HttpAuthHelper.getCredentials(view, host, realm);
            // Only a two-element result counts as username and password; any other result falls
            // through to the interactive helper.
            if (credentials != null && credentials.length == 2) {
                username = credentials[0];
                password = credentials[1];
            }
        }

        // Both values must be non-null to proceed without asking; otherwise HttpAuthHelper takes
        // the request.
        if (username != null && password != null) {
            handler.proceed(username, password);
        } else {
            HttpAuthHelper.handleAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public final void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        Logger.log("onReceivedLoginRequest: " + realm + ", " + account + ", " + args);
    }

    @Override
    public final void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // The manager is asked first; true means it has taken over the handler.
        if (browserManager.handleSslError(handler, error)) {
            return;
        }
        // With warnings turned off, the default WebViewClient behavior applies.
        if (!browserManager.getConfig().showSslWarning) {
            super.onReceivedSslError(view, handler, error);
            return;
        }

        Dialogs.DialogBuilder builder = Dialogs.create(Constants.SSL_ERROR_TITLE, Constants.SSL_ERROR_MESSAGE);
        builder.setPositiveText(Constants.CONTINUE_TEXT);
        builder.setNegativeText(Constants.CANCEL_TEXT);
        // The dialog result settles the handler: index -1 proceeds, -2 cancels, and any other
        // index leaves it untouched.
        Dialogs.DialogCallback callback = new Dialogs.DialogCallback() {
            @Override
            public void onResult(int index, String txt) {
                // -1: positive button, -2: negative button
                if (index == -1) {
                    handler.proceed();
                } else if (index == -2) {
                    handler.cancel();
                }
            }
        };
        Dialogs.showBuilder(browserManager.getActivity(), builder, callback);
    }

    @Override
    public final void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        // Redirect loops are always allowed to continue.
        continueMsg.sendToTarget();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The legacy callback carries no request detail, so the call is treated as a user gesture
        // that is not a redirect and not known to be main frame, with method GET and no headers.
        return shouldOverrideUrl(view, url, true, false, false, "GET", null);
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    @Override
    public final void onScaleChanged(WebView view, float oldScale, float newScale) {
    }

    private void setLogger(WebLogListener logger, boolean loggingEnabled) {
        this.logger = logger;
        this.loggingEnabled = loggingEnabled;
    }

    /**
     * Returns true, so the WebView does not load the URL, when the manager handles the override,
     * when the manager intercepts the target, or when the target is not a valid URL. Only a valid,
     * unclaimed URL is passed to the view through onNavigate, and false is returned so the WebView
     * loads it. The manager hooks run before the validity check, so they also see invalid URLs.
     */
    protected final boolean shouldOverrideUrl(WebView view, String url, boolean hasGesture,
                                              boolean isRedirect, boolean isForMainFrame, String method, Map<String, String> requestHeaders) {
        String target = url;
        if (decodeUrls) {
            target = UrlCodec.decode(url);
        }
        WebPageView myView = (WebPageView) view;
        OverrideDetail detail = new OverrideDetail(myView, target, hasGesture, isRedirect,
                isForMainFrame, method, requestHeaders);
        if (browserManager.handleOverrideUrl(detail)) {
            return true;
        }

        if (browserManager.interceptUrl(target)) {
            return true;
        }

        if (!URLUtil.isValidUrl(target)) {
            if (Logger.enabled) {
                Logger.debug("native", "WebViewClient shouldOverrideUrlLoading not valid Url: " + target);
            }
            return true;
        }
        myView.onNavigate(target);
        return false;
    }

    /**
     * Logs the failure, sends an ErrorEvent carrying failedUrl, errorCode and description as JSON,
     * and notifies the view. The manager may then claim the error. If it does not, the method
     * loads assetRoot plus error/error.html when that file exists.
     */
    protected final void handleLoadError(WebView view, String failedUrl, int errorCode,
                                         CharSequence description) {
        Logger.log("onReceivedPageError: " + failedUrl + ", " + errorCode + ", " + description);
        WebPageView myView = (WebPageView) view;
        if (myView.isDestroyed()) {
            return;
        }

        JsonMap map = new JsonMap();
        map.put("failedUrl", failedUrl);
        map.put("errorCode", errorCode);
        map.put("description", description);
        ErrorEvent evt = new ErrorEvent(map.toString());
        myView.dispatchEvent(evt);

        myView.onPageError(failedUrl, errorCode, description);
        String desc = description == null ? "" : description.toString();
        // Marking the view error-handled stops later onPageFinished and onProgressChanged updates
        // for it.
        if (browserManager.handlePageError(myView, errorCode, desc, failedUrl)) {
            myView.setErrorHandled(true);
            return;
        }

        if (UrlUtils.isVideoUrl(failedUrl)) {
            // A video URL that fails with code -1 gets no error page.
            if (errorCode == -1) {
                return;
            }
        }
        String errorPath = myView.getConfig().assetRoot + "error/error.html";
        if (decodeUrls) {
            errorPath = UrlCodec.encode(errorPath);
        }
        if (FileUtils2.exists(errorPath)) {
            myView.openUrl(errorPath, (LoadOptions) null);
        }
    }

    /**
     * Sends the error to the manager first, then logs it with the current page URL unless the
     * request ends in favicon.ico; a null reason phrase is logged as an empty string.
     */
    protected final void handleHttpError(WebView view, HttpErrorDetail detail) {
        WebPageView myView = (WebPageView) view;
        browserManager.dispatchHttpError(myView, detail);
        String url = detail.getRequestUrl().toString();
        int errorCode = detail.getResponseStatusCode();
        CharSequence reason = detail.getResponseReasonPhrase();
        if (url != null && url.endsWith("favicon.ico")) {
            return;
        }
        String desc = reason != null ? reason.toString() : "";
        String pageUrl = view.getUrl();
        Logger.logHttpError(pageUrl, url, errorCode, desc);
    }

}
