/*
 * Process-wide HTTP gateway over one AsyncHttpClient, created once through instance with the app's
 * version name and a fixed source value as default headers on every request. The get, post, put
 * and delete variants pass straight to the client. The token variants attach a Token header to
 * that request only, and overloads taking a Context tag requests so cancelRequests can drop them
 * by that Context.
 */
package com.talroro.arad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talroro.arad.core.IHTTP;
import com.talroro.arad.utils.Log;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

public class Http implements IHTTP {

    /**
     * One client for all calls; the constructor replaces it, and instance runs the constructor
     * only once.
     */
    private static AsyncHttpClient client;
    private static Http instance;
    /**
     * Filled by readVersion before the constructor copies it into a header; stays empty if the
     * package lookup fails.
     */
    private static String version = "";

    private Http() {
        client = new AsyncHttpClient();

        client.addHeader("Version", version);
        client.addHeader("Source", "student_android");
    }


    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever is passed.
     */
    public static Http instance(Context context) {
        if (instance == null) {
            // Must run before the constructor, which reads version once into the default header.
            readVersion(context);
            instance = new Http();
        }
        return instance;
    }

    private static void readVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
             version = info.versionName;
            Log.d("version:" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void get(String url, RequestParams params,
                    AsyncHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);

    }

    @Override
    public void post(String url, RequestParams params,
                     AsyncHttpResponseHandler responseHandler) {
        client.post(url, params, responseHandler);
    }

    @Override
    public void download(String url, BinaryHttpResponseHandler responseHandler) {
        client.get(url, responseHandler);
    }

    @Override
    public void get(Context context, String url, RequestParams params,
                    AsyncHttpResponseHandler responseHandler) {
        client.get(context,url,params,responseHandler);

    }


    @Override
    public void getWithToken(Context context,String token, String url, RequestParams params,
                             AsyncHttpResponseHandler responseHandler) {
        // The token goes with this request alone, not onto the shared client.
        client.get(context,url,new Header[]{new BasicHeader("Token",token)},params,responseHandler);
    }

    @Override
    public void post(Context context, String url, RequestParams params,
                     AsyncHttpResponseHandler responseHandler) {
        client.post(context,url,params,responseHandler);
    }

    @Override
    public void postWithToken(Context context,String token, String url, RequestParams params,
                              AsyncHttpResponseHandler responseHandler) {
        client.post(context,url,new Header[]{new BasicHeader("Token",token)},params,null,responseHandler);
    }

    @Override
    public void putWithToken(Context context, String token, String url, RequestParams params,
                             AsyncHttpResponseHandler responseHandler) {
        // Params are encoded into a request body through the handler, and null params send no
        // body; a failure to build that body is reported to the same handler as a failure with
        // status 0 instead of being thrown.
        try {
            client.put(context,url,new Header[]{new BasicHeader("Token",token)},
                    params == null ? null : params.getEntity(responseHandler),null,responseHandler);
        } catch (IOException e) {
            responseHandler.sendFailureMessage(0, null, null, e);
        }
    }

    @Override
    public void delWithToken(Context context,String token, String url, RequestParams params,
                             AsyncHttpResponseHandler responseHandler) {
        client.delete(context,url,new Header[]{new BasicHeader("Token",token)},params,responseHandler);
    }

    @Override
    public void download(Context context, String url,BinaryHttpResponseHandler responseHandler) {
        client.get(context,url,responseHandler);
    }
    @Override
    public void cancelRequests(Context context) {
        // true lets requests already running be interrupted, not just queued ones dropped.
        client.cancelRequests(context, true);

    }
    @Override
    public void cancelAllRequests() {
        // Cancels every request on the shared client, whatever Context it was tagged with.
        client.cancelAllRequests(true);
    }
}
