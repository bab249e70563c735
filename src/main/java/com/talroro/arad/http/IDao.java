/*
 * Base for request objects: getRequestForCode sends a GET through Arad.http, parses the body,
 * hands it to the subclass, then reports the outcome to the INetResult given at construction. The
 * code comes back in both calls, so one instance can tell its requests apart.
 */
package com.talroro.arad.http;

import com.fasterxml.jackson.databind.JsonNode;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talroro.arad.Arad;
import com.talroro.arad.utils.JsonUtil;

import java.io.IOException;

import cz.msebera.android.httpclient.Header;

/**
 * Runs a request through Arad.http, hands the parsed JSON to the subclass and then tells the
 * INetResult how it ended.
 */
public abstract class IDao {
    private final INetResult result;

    public IDao(INetResult result) {
        this.result = result;
    }

    public abstract void onRequestSuccess(JsonNode jsonData, int code) throws IOException;

    public void getRequestForCode(String url, RequestParams params, final int code) {
        Arad.http.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                try {
                    onRequestSuccess(JsonUtil.parse(body), code);
                } catch (Exception e) {
                    // Any exception from parsing or from the subclass, such as a body that is not
                    // a JSON object or array, turns a 200 into onRequestFaild("200", exception
                    // text); the return keeps success from also being reported.
                    result.onRequestFaild(String.valueOf(statusCode), String.valueOf(e));
                    return;
                }
                result.onRequestSuccess(code);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // A status of 0 means no HTTP response came back at all; a real error such as 500
                // reports "500".
                if (statusCode == 0) {
                    result.onNoConnect();
                } else {
                    result.onRequestFaild(String.valueOf(statusCode), String.valueOf(error));
                }
            }
        });
    }
}
