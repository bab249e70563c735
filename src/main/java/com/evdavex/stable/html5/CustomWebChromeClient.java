/*
 * Handles WebView chrome callbacks through the WebViewManager taken from the context, which may
 * claim an event first. When it does not, the code falls back to built-in dialogs, a full-screen
 * container, a file chooser and a location permission flow. attachTo picks the subclass by SDK
 * level, wires the host's console logger and video poster listener, then installs the client.
 * State kept between callbacks: currentUrl for console messages, customViewCallback while a
 * full-screen view is shown, fileChooser while a chooser result is pending, and permissionDialog
 * while a location prompt is open.
 */
package com.evdavex.stable.html5;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.evdavex.sdk.JsDetail;
import com.evdavex.stable.app.ActivityHelper;
import com.evdavex.stable.app.AppInfo;
import com.evdavex.stable.dialog.ConfirmDialog;
import com.evdavex.stable.dialog.ConfirmDialogParams;
import com.evdavex.stable.layout.LayoutHelper;
import com.evdavex.stable.log.Logger;
import com.evdavex.stable.log.WebLogListener;
import com.evdavex.stable.media.DefaultPoster;
import com.evdavex.stable.permission.PermissionRequest;
import com.evdavex.stable.permission.PermissionRequestCallback;
import com.evdavex.stable.permission.PermissionResult;
import com.evdavex.stable.permission.Permissions;
import com.evdavex.stable.res.Constants;
import com.evdavex.stable.util.StringUtils;
import com.evdavex.stable.web.FileChooserHandler;
import com.evdavex.stable.widget.Dialogs;
import com.evdavex.stable.widget.ProgressView;
import com.uzmap.pkg.uzcore.WebPageView;
import com.uzmap.pkg.uzcore.WebViewManager;
import com.uzmap.pkg.uzcore.uzmodule.ActivityResult;

public class CustomWebChromeClient extends WebChromeClient implements ActivityResult {

    private VideoPosterListener videoPosterListener;

    protected Context context;
    protected WebViewManager webViewManager;
    protected CustomViewCallback customViewCallback;
    protected WebLogListener consoleLogger;
    protected boolean consoleLogEnabled;
    /**
     * Non-null only while a chooser is pending; set in openFileChooser and cleared in
     * onActivityResult.
     */
    protected FileChooserHandler fileChooser;
    /**
     * Page URL attached to console messages; updated in onProgressChanged.
     */
    private String currentUrl;
    /**
     * Non-null while a location prompt is open; while it is set, any new location request is
     * denied at once.
     */
    private ConfirmDialog permissionDialog;

    CustomWebChromeClient(Context context) {
        this.context = context;
        webViewManager = WebViewManager.get(context);
    }

    static final void attachTo(ViewHost host) {
        CustomWebChromeClient client;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            client = new CustomWebChromeClient(host.getContext());
        } else {
            client = new WebChromeClientApi21(host.getContext());
        }
        client.setConsoleLogger(host.getLogListener(), host.isLogEnabled());
        // The host is cast, so a host passed here that does not implement VideoPosterListener
        // throws ClassCastException.
        client.setVideoPosterListener((VideoPosterListener) host);
        host.setWebChromeClient(client);
    }

    static final void clearChromeClient(ViewHost host) {
        host.setWebChromeClient(null);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // The listener is told of each request, but the returned bitmap always comes from
        // DefaultPoster.
        if (null != videoPosterListener) {
            videoPosterListener.onVideoPosterRequested();
        }
        return DefaultPoster.get();
    }

    @Override
    public View getVideoLoadingProgressView() {
        // A view supplied by the manager is used first; otherwise a ProgressView is built and
        // shown with an empty title and a loading message.
        View customProgress = webViewManager.getVideoLoadingView();
        if (null != customProgress) {
            return customProgress;
        }
        final ProgressView progress = new ProgressView(context);
        progress.setTitleAndMessage("", Constants.VIDEO_LOADING_TEXT + Constants.VIDEO_LOADING_SUFFIX);
        progress.show();
        return progress;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 20107 are forwarded, and only while a chooser is pending;
        // clearing fileChooser afterwards lets the next openFileChooser start a new one.
        if (20107 == requestCode && null != fileChooser) {
            fileChooser.onResult(resultCode, data);
            fileChooser = null;
        }
    }

    @Override
    public void onCloseWindow(final WebView window) {
        webViewManager.closeWindow((WebPageView) window);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleLogEnabled && null != consoleLogger) {
            consoleLogger.onConsoleMessage(consoleMessage);
        }
        // The manager gets every message, tagged with currentUrl, which may lag behind the page
        // because it is refreshed only past 50% progress; returning true marks the message as
        // handled.
        webViewManager.dispatchConsoleMessage(new ConsoleDetail(consoleMessage, currentUrl));
        return true;
    }

    @Override
    public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, final Message resultMsg) {
        return webViewManager.createWindow((WebPageView) view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Threshold of 100 MiB (104857600 bytes). For example, an estimate of 5 MiB becomes the
        // new quota, while an estimate of 150 MiB keeps the current quota.
        long fixQuota = 100 * 1024 * 1024L;
        if (estimatedDatabaseSize < fixQuota) {
            quotaUpdater.updateQuota(estimatedDatabaseSize);
        } else {
            quotaUpdater.updateQuota(quota);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        dismissPermissionDialog();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // If the manager does not claim the prompt, both coarse and fine location are requested
        // through requestLocationPermission, and its result goes straight to the WebView callback
        // as the allow and retain flags.
        if (webViewManager.handleGeolocationPrompt(origin, callback)) {
            return;
        }
        Uri uri = Uri.parse(origin);
        String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        requestLocationPermission(uri, permissions, new PermissionCallback() {
            @Override
            public void onPermissionResult(Uri uri, boolean isGrant, boolean isAlways) {
                callback.invoke(origin, isGrant, isAlways);
            }
        });

    }

    @Override
    public void onHideCustomView() {
        if (webViewManager.interceptHideCustomView()) {
            return;
        }
        webViewManager.hideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Only alerts are offered to the manager; confirm and prompt below always use the built-in
        // dialogs.
        if (webViewManager.handleJsAlert(url, message, result)) {
            return true;
        }
        Dialogs.DialogCallback callback = new Dialogs.DialogCallback() {
            @Override
            public void onResult(int index, String text) {
                // Index -1 is the positive button; any other result cancels, so the page's script
                // call always completes.
                if (-1 == index) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            }
        };
        Dialogs.alert(context, message, callback);
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(final WebView window, String url, String message, final JsResult result) {
        JsDetail detail = new JsDetail((WebPageView) window, url, message, result);
        if (webViewManager.handleBeforeUnload(detail)) {
            return true;
        }
        // A beforeunload that the manager does not claim falls back to the platform default.
        return super.onJsBeforeUnload(window, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        Dialogs.DialogCallback callback = new Dialogs.DialogCallback() {
            @Override
            public void onResult(int index, String text) {
                if (-1 == index) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            }
        };
        Dialogs.confirm(context, message, callback);
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        Dialogs.DialogCallback callback = new Dialogs.DialogCallback() {
            @Override
            public void onResult(int index, String text) {
                if (-1 == index) {
                    // The typed text is returned to the page only on the positive button.
                    result.confirm(text);
                } else {
                    result.cancel();
                }
            }
        };
        Dialogs.prompt(context, message, defaultValue, callback);
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // currentUrl is refreshed once progress passes 50, before the destroyed and error checks,
        // so it is updated even for views skipped below.
        if (newProgress > 50) {
            currentUrl = view.getUrl();
        }
        WebPageView myView = (WebPageView) view;
        if (myView.isErrorHandled() || myView.isDestroyed()) {
            return;
        }
        myView.onLoadProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        final WebPageView myView = (WebPageView) view;
        if (myView.isDestroyed()) {
            return;
        }
        String url = view.getUrl();
        // A title contained in the current URL, such as the URL echoed back as the title, is only
        // logged and not passed to the view.
        if (null != url && url.contains(title)) {
            if (Logger.enabled) {
                Logger.debug("native", "WebChromeClient onReceivedTitle is url: " + title);
            }
        } else {
            if (consoleLogEnabled) {
                consoleLogger.onTitleReceived(title);
            }
            myView.onTitleChanged(title);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        webViewManager.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Activity activity = ActivityHelper.fromContext(context);
        // This older overload forwards with the activity's current requested orientation.
        onShowCustomView(view, activity.getRequestedOrientation(), callback);
    }

    @Override
    public void onShowCustomView(final View view, final int requestedOrientation, final CustomViewCallback callback) {
        // Unless the manager shows the view itself, the view is wrapped in a full-screen container
        // whose hide listener calls hideCustomView to release the callback.
        if (webViewManager.handleShowCustomView(view, requestedOrientation, callback)) {
            return;
        }
        FullScreenContainer container = new FullScreenContainer(context);
        container.setLayoutParams(LayoutHelper.fullScreenLayoutParams());
        container.addView(view);
        final FullScreenContainer.OnHideListener listener = new FullScreenContainer.OnHideListener() {
            @Override
            public void onHide() {
                hideCustomView();
            }
        };
        container.setOnHideListener(listener);
        boolean ret = webViewManager.showCustomView(container, requestedOrientation);
        // If the manager refuses the container, the WebView is told at once that the custom view
        // is hidden; otherwise the callback is kept until hideCustomView runs.
        if (!ret) {
            callback.onCustomViewHidden();
        } else {
            customViewCallback = callback;
        }
    }

    /**
     * Defaults to any type and no capture hint.
     */
    public void openFileChooser(ValueCallback<Uri> callback) {
        openFileChooser(callback, "*/*");
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        openFileChooser(valueCallback, acceptType, "");
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        // Only one chooser may be pending; a second request is answered with null at once, so the
        // page is not left waiting.
        if (null != fileChooser) {
            callback.onReceiveValue(null);
            return;
        }
        fileChooser = new FileChooserHandler(context, this);
        fileChooser.openFileChooser(callback, acceptType, capture);
    }

    private void setConsoleLogger(WebLogListener listener, boolean enabled) {
        consoleLogger = listener;
        consoleLogEnabled = enabled;
    }

    public void setVideoPosterListener(VideoPosterListener videoPosterListener) {
        this.videoPosterListener = videoPosterListener;
    }

    /**
     * Notifies the WebView at most once per shown view, then clears the callback so repeated hides
     * do nothing.
     */
    private void hideCustomView() {
        if (null != customViewCallback) {
            customViewCallback.onCustomViewHidden();
        }
        customViewCallback = null;
    }

    /**
     * Shows a non-cancelable confirm dialog naming the origin's host, or the app name when the
     * host is empty, followed by the labels of the requested permissions joined by commas.
     */
    protected void requestLocationPermission(Uri uri, String[] permissions, PermissionCallback callback) {
        if (null != permissionDialog) {
            callback.onPermissionResult(uri, false, false);
            return;
        }
        // Checked before the dialog is built so the negative button text shows whether the
        // permissions are already granted.
        boolean granted = hasPermissions(permissions);
        String host = uri.getHost();
        if (StringUtils.isEmpty((CharSequence) host)) {
            host = AppInfo.get().getAppName() + " ";
        }
        ConfirmDialogParams params = new ConfirmDialogParams();
        String permissionText = "";
        for (int i = 0; i < permissions.length; i++) {
            String p = permissions[i];
            permissionText += Permissions.describe(context, p).label;
            if (i < permissions.length - 1) {
                permissionText += ", ";
            }
        }
        params.message = host + " " + Constants.PERMISSION_REQUEST_TEXT + permissionText;
        params.title = Constants.PERMISSION_DIALOG_TITLE;
        params.positiveText = Constants.PERMISSION_POSITIVE_TEXT;
        String negative = granted ? Constants.PERMISSION_GRANTED_TEXT : Constants.PERMISSION_DENIED_TEXT;
        params.setNegativeText(negative);
        permissionDialog = new ConfirmDialog(context) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field is cleared first so a new request can be shown once this one is
                // answered.
                CustomWebChromeClient.this.dismissPermissionDialog();
                // which == 1 counts as consent: an already granted set is reported as allowed and
                // retained, otherwise the system request runs; any other button denies.
                if (1 == which) {
                    if (granted) {
                        callback.onPermissionResult(uri, true, true);
                    } else {
                        CustomWebChromeClient.this.requestPermissions(uri, permissions, callback);
                    }
                } else {
                    callback.onPermissionResult(uri, false, false);
                }
            }
        };
        permissionDialog.setCancelable(false);
        permissionDialog.setParams(params);
        permissionDialog.show();
    }

    protected boolean hasPermissions(String[] permissions) {
        return Permissions.checkAll(context, permissions);
    }

    /**
     * Asks the system for all permissions under request code 30101 and offers the settings screen
     * when they are denied; the result counts as granted only when every permission is granted,
     * and is reported as both allow and retain.
     */
    protected void requestPermissions(final Uri uri, String[] permissions, final PermissionCallback callback) {
        PermissionRequest request = new PermissionRequest(30101);
        for (String p : permissions) {
            request.addPermission(p);
        }
        request.setOpenSettingsWhenDenied(true);
        PermissionRequestCallback requestCallback = new PermissionRequestCallback(request.getPermissions()) {
            @Override
            public boolean needPermissionSetting() {
                return true;
            }

            @Override
            public Activity getActivity() {
                return ActivityHelper.fromContext(CustomWebChromeClient.this.context);
            }

            @Override
            public void onPermission(int requestCode, PermissionResult result) {
                if (result.isAllGranted()) {
                    callback.onPermissionResult(uri, true, true);
                } else {
                    callback.onPermissionResult(uri, false, false);
                }
            }
        };
        Permissions.request(request, requestCallback);
    }

    /**
     * Clearing the field is what lets requestLocationPermission show another dialog; it also runs
     * when the WebView hides the geolocation prompt.
     */
    protected void dismissPermissionDialog() {
        if (null != permissionDialog) {
            permissionDialog = null;
        }
    }

    /**
     * Receives the outcome of a location request; isAlways is passed on as the geolocation retain
     * flag.
     */
    interface PermissionCallback {
        void onPermissionResult(Uri uri, boolean isGrant, boolean isAlways);
    }

    /**
     * The view host implements this, and it is told each time the WebView asks for a default video
     * poster.
     */
    public interface VideoPosterListener {
        void onVideoPosterRequested();
    }

}
