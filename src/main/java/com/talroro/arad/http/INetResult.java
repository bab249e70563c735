package com.talroro.arad.http;

/**
 * What an IDao reports to its caller once a request ends.
 */
public interface INetResult {
    void onRequestSuccess(int code);

    void onNoConnect();

    /**
     * errorCode is the HTTP status as text.
     */
    void onRequestFaild(String errorCode, String errorMessage);
}
