package com.example.audiostreamer;

/**
 * What MediaService reports about one player; times are in seconds unless noted.
 */
public interface PlayListener {
    void onPrepared(int duration);

    void onPercent(int duration, int position);

    void onBufferingRatio(int percent);

    /**
     * This and onCompletion take milliseconds, unlike the other callbacks.
     */
    void onBufferingInfo(String info, int durationMs);

    void onCompletion(int durationMs);

    void onError(String what, String extra);
}
