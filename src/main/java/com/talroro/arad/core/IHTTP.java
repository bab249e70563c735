/*
 * The HTTP calls Arad.http offers, each answering through a handler of the async HTTP library
 * instead of a return value. Variants differ by verb, by whether a token is passed apart from the
 * parameters, and by whether a Context is given; downloads take a binary handler.
 */
package com.talroro.arad.core;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The requests Arad.http offers.
 */
public interface IHTTP {
    void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler);

    void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler);

    void download(String url, BinaryHttpResponseHandler responseHandler);

    void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler);

    void getWithToken(Context context, String token, String url, RequestParams params,
                      AsyncHttpResponseHandler responseHandler);

    void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler);

    void postWithToken(Context context, String token, String url, RequestParams params,
                       AsyncHttpResponseHandler responseHandler);

    void putWithToken(Context context, String token, String url, RequestParams params,
                      AsyncHttpResponseHandler responseHandler);

    void delWithToken(Context context, String token, String url, RequestParams params,
                      AsyncHttpResponseHandler responseHandler);

    void download(Context context, String url, BinaryHttpResponseHandler responseHandler);

    void cancelRequests(Context context);

    void cancelAllRequests();
}
