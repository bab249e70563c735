/*
 * Wraps Android's MediaPlayer as playback instances kept per string id in a shared table,
 * reporting state to a PlayListener and resume notices to a module context. play either resumes
 * the current player or releases it and builds a new one, resolves the source through
 * setPlayerPath to a URL, packaged asset or file descriptor, and prepares it asynchronously.
 * onPrepared then starts playback and the report handler, which polls the position every 350 ms
 * while playing. stop is the common teardown used by play, errors, completion and onClean, and
 * onCall and onNormal switch audio routing between call mode and the speakerphone.
 */
package com.example.audiostreamer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaService implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener {


    /**
     * Registry shared by every caller, keyed by the id given to instance; an entry is created on
     * the first lookup of its id.
     */
    static Hashtable<String, MediaService> MediaList = new Hashtable<>();
    /**
     * Duration of this instance's source in milliseconds; stop resets it.
     */
    private int mDuration = 0;
    /**
     * Receives prepared, progress, buffering, completion and error events; each call site checks
     * it for null, so events are dropped until it is set.
     */
    private PlayListener mPlayListener;
    /**
     * True from a successful prepareAsync until onPrepared finishes or stop runs; while set, play
     * refuses new calls.
     */
    private boolean mInPreparing;
    private UZModuleContext moduleContext;
    /**
     * Stream whose descriptor feeds the player for local sources; stop closes it.
     */
    private FileInputStream tempInput;
    /**
     * Last source handed to play, including one that failed, reused by onCall to reopen the
     * stream.
     */
    private String mSource;
    private AudioManager mAudioManager;
    private MediaPlayer mPlayer;
    /**
     * Playback position in milliseconds, saved by onCall before it rebuilds the player.
     */
    private int mPosition;
    /**
     * Source of the last player whose preparation started; stop empties it, so a later play with
     * the same source rebuilds instead of resuming.
     */
    private String mCurSource = "";

    private MediaService() {
    }

    /**
     * Returns null for a null or empty id; otherwise the same instance for the same id, created on
     * the first call.
     */
    public static MediaService instance(String id) {
        if (TextUtils.isEmpty(id))
            return null;
        MediaService mediaService = MediaList.get(id);
        if (null == mediaService) {
            mediaService = new MediaService();
            MediaList.put(id, mediaService);
        }
        return mediaService;
    }

    public void setPlayListener(PlayListener playListener) {
        mPlayListener = playListener;
    }

    /**
     * Returns true when playback resumed or preparation started, and false while an earlier
     * preparation is pending or when loading or preparing the source fails; mSource is recorded
     * even when the call is refused.
     */
    public boolean play(Context context, String source) {
        mSource = source;

        if (mInPreparing) {
            return false;
        }
        if (mPlayer != null) {
            // Resumes the existing player instead of rebuilding it when no source is given, or when
            // the source is the one already loaded.
            if (TextUtils.isEmpty(source) || mCurSource.equals(source)) {
                mPlayer.start();
                setCallback();
                // Restarts the 350 ms progress loop, which ends itself whenever the player stops
                // playing; a loop still pending is dropped so only one runs.
                report.removeMessages(0);
                report.sendEmptyMessage(0);
                return true;
            }
        }
        // Any other case releases the old player and stream first, so an instance holds one player
        // at a time.
        stop();
        mPlayer = new MediaPlayer();
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnInfoListener(this);

        // setPlayerPath has already reported a failed source; no player is left behind.
        if (!setPlayerPath(context, source)) {
            stop();
            return false;
        }
        // prepareAsync returns at once; playback begins later in onPrepared.
        boolean preSuccess = true;
        try {
            mPlayer.prepareAsync();
            mInPreparing = true;
        } catch (Exception e) {
            e.printStackTrace();
            preSuccess = false;
            stop();
            errorCallback("prepare in an invalid state", "prepare in an invalid state");
        }
        if (preSuccess) {
            // Set only once preparation has started, so the resume branch above matches only a
            // source that got this far.
            mCurSource = source;
            return true;
        }
        return false;
    }

    /**
     * Tells the registered module context that playback resumed; nothing is sent when none is
     * registered.
     */
    private void setCallback() {
        try {
            if (moduleContext != null) {
                JSONObject ret = new JSONObject();
                ret.put("state", "resume");
                moduleContext.success(ret, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addEventListener( UZModuleContext moduleContext) {
        this.moduleContext = moduleContext;
    }


    /**
     * Loads the source into mPlayer, returning false after reporting "source error" to the
     * listener. A source starting with "http" (https included) goes in as a URL with its query
     * intact; any other source loses everything from the first "?", e.g. "/sdcard/a.mp3?v=2"
     * becomes "/sdcard/a.mp3".
     */
    private boolean setPlayerPath(Context context, String source) {
        if (source.startsWith("http")) {
            try {
                mPlayer.setDataSource(source);
            } catch (Exception e) {
                e.printStackTrace();
                errorCallback("source error", "source error");
                return false;
            }
        } else {
            int index = source.indexOf("?");
            if (index > -1) {
                source = source.substring(0, index);
            }
            FileDescriptor fd = null;
            long offsetVal = 0;
            long lengthVal = 0;
            if (source.contains("android_asset")) {
                source = source.startsWith("file://") ? source.substring(7)
                        : source;
                source = source.substring(15);
                try {
                    AssetFileDescriptor assetFileDescriptor;
                    assetFileDescriptor = context.getAssets().openFd(source);
                    fd = assetFileDescriptor.getFileDescriptor();
                    offsetVal = assetFileDescriptor.getStartOffset();
                    lengthVal = assetFileDescriptor.getLength();
                    // Kept as the stream that stop closes, which closes the descriptor too.
                    tempInput = assetFileDescriptor.createInputStream();
                } catch (IOException e) {
                    e.printStackTrace();
                    errorCallback("source error", "source error");
                    return false;
                }
            } else if (source.startsWith("file://")) {
                source = source.substring(7);
                try {
                    tempInput = new FileInputStream(source);
                    fd = tempInput.getFD();
                    lengthVal = tempInput.available();
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCallback("source error", "source error");
                    return false;
                }
            }else{
                try {
                    tempInput = new FileInputStream(source);
                    fd = tempInput.getFD();
                    lengthVal = tempInput.available();
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCallback("source error", "source error");
                    return false;
                }

            }
            try {
                mPlayer.setDataSource(fd, offsetVal, lengthVal);
            } catch (Exception e) {
                e.printStackTrace();
                errorCallback("source error", "source error");
                return false;
            }

        }


        return true;
    }

    /**
     * Does nothing unless playing; the progress loop then ends on its next tick because isPlaying
     * turns false.
     */
    public void pause() {
        if (!isPlaying())
            return;
        try {
            mPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Ignored before a player exists, and play builds each new MediaPlayer without reapplying this
     * value, so it has to be set again after play.
     */
    public void setLoop( boolean loop) {
        if (mPlayer == null) {
            return;
        }
        mPlayer.setLooping(loop);
    }


    /**
     * time is in seconds. Returns when there is no player or no known duration (getDuration
     * throwing or giving 0 or less). Example: 90 on a 60,000 ms track gives 90,000 ms, past the
     * end, so it seeks to 59,500; -5 clamps to 0.
     */
    public void setSeek( int time) {
        if (mPlayer == null) {
            return;
        }
        int duration = 0;
        try {
            duration = mPlayer.getDuration();
        } catch (Exception e) {
        }
        if (duration <= 0) {
            return;
        }
        time *= 1000;
        if (time < 0) {
            time = 0;
        }
        if (time > duration) {
            time = duration - 500;
        }
        mPlayer.seekTo(time);

    }


    /**
     * Applies the same gain to both channels; nothing happens without a player and failures are
     * ignored.
     */
    public void setVolume(float volume) {
        if (mPlayer == null) {
            return;
        }
        try {
            mPlayer.setVolume(volume, volume);
        } catch (Exception e) {
        }
    }


    /**
     * Each step tolerates an already-null field, so repeated calls do no harm; mSource and the
     * listeners survive it, and the next play builds from scratch.
     */
    public void stop() {
        if (mPlayer != null) {
            try {
                mPlayer.release();
                mPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (tempInput != null) {
            try {
                tempInput.close();
                tempInput = null;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mDuration = 0;
        mCurSource = "";
        mInPreparing = false;
    }

    /**
     * The listener gets the duration in whole seconds, e.g. 215,400 ms as 215, and the progress
     * loop only starts when a listener is set; a failing start tears the player down and reports
     * the error.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            mDuration = mp.getDuration();
            mp.start();
            if (mPlayListener != null) {
                mPlayListener.onPrepared(mDuration / 1000);
                report.sendEmptyMessage(0);
            }
            mInPreparing = false;
        } catch (Exception e) {
            e.printStackTrace();
            stop();
            errorCallback("start in an invalid state", "start in an invalid state");
        }

    }

    /**
     * Forwards the buffering percentage from the player unchanged.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.e("TAG", "缓冲进度---：" + percent);
        if (mPlayListener != null) {
            mPlayListener.onBufferingRatio(percent);
        }


    }


    /**
     * Duration is copied before stop zeroes it; the listener gets it in milliseconds, unlike
     * onPrepared's seconds.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        int duration = mDuration;
        stop();
        if (mPlayListener != null) {
            mPlayListener.onCompletion(duration);//ms
        }
    }

    /**
     * Known codes become names; an unlisted code such as 42 stays as "42". Returning true marks
     * the error handled, so MediaPlayer does not follow it with onCompletion. The player is
     * released whether or not a listener exists.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (null != mPlayListener) {
            String type = what + "";
            String error =extra+"";
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    type = "MEDIA_ERROR_UNKNOWN";
                    break;
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    type = "MEDIA_ERROR_SERVER_DIED";
                    break;

            }
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_IO:
                    error = "MEDIA_ERROR_IO ";
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    error = "MEDIA_ERROR_MALFORMED ";
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    error = "MEDIA_ERROR_TIMED_OUT ";
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    error = "MEDIA_ERROR_UNSUPPORTED ";
                    break;
            }

            errorCallback(type, error);
        }
        stop();

        return true;
    }


    /**
     * Every failure report passes through here and is dropped when no listener is set.
     */
    private void errorCallback(String what, String extra) {
        if (mPlayListener != null) {
            mPlayListener.onError(what, extra);
        }
    }


    /**
     * False when there is no player or when the player throws while queried.
     */
    private boolean isPlaying() {
        if (mPlayer == null) {
            return false;
        }
        try {
            return mPlayer.isPlaying();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Adds removal of any pending progress message to stop, for teardown by the owner.
     */
    public void onClean() {
        stop();
        if (report != null) {
            report.removeMessages(0);
        }
    }

    /**
     * Progress loop: each message reports duration and position in whole seconds and reschedules
     * itself 350 ms later, so it runs only while the player plays. It is bound to the looper of
     * the thread that constructs the service.
     */
    private Handler report = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isPlaying()) {
                return;
            }
            int curPosition = mPlayer.getCurrentPosition();
            curPosition = curPosition / 1000;
            int curDuration = mDuration / 1000;
            if (mPlayListener != null) {
                mPlayListener.onPercent(curDuration, curPosition);
            }
            sendEmptyMessageDelayed(0, 350);
        }
    };

    /**
     * Buffering start and end map to their labels, any other code to a null label, each with the
     * duration in milliseconds; returning false leaves the info unhandled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mPlayListener == null) {
            return false;
        }
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                mPlayListener.onBufferingInfo("缓冲中", mDuration);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                mPlayListener.onBufferingInfo("缓冲结束", mDuration);
                break;
            default:
                mPlayListener.onBufferingInfo(null, mDuration);
                break;
        }
        return false;
    }

    /**
     * Null before the first play and after any stop.
     */
    public MediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    /**
     * Routes audio for call-style listening with the speakerphone off; older releases only switch
     * to in-call mode. A playing player is rebuilt on the voice-call stream, reopening mSource,
     * preparing synchronously and seeking back to the saved position; any exception is swallowed.
     */
    public void onCall(Context context) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        mAudioManager.setSpeakerphoneOn(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            try {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPosition = mPlayer.getCurrentPosition();
                    mPlayer.stop();
                    mPlayer.reset();
                    mAudioManager.setSpeakerphoneOn(false);
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    // The stream type has to be set between reset and prepare for the rebuilt
                    // player to use it.
                    mPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                    if (tempInput != null) {
                        tempInput.close();
                    }
                    // A source that cannot be opened is reported by setPlayerPath and the player released.
                    if (!setPlayerPath(context, mSource)) {
                        stop();
                        return;
                    }
                    mPlayer.prepare();// 准备
                    mPlayer.start();
                    mPlayer.seekTo(mPosition);
                }

            } catch (Exception e) {
            }
        } else {
            mAudioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * Restores normal mode with the speakerphone on; the player keeps whatever stream onCall set.
     */
    public void onNormal(Context context) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mAudioManager.setSpeakerphoneOn(true);
    }
}
