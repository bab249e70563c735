/*
 * Drives MediaService through Robolectric's ShadowMediaPlayer: play, pause, resume, seek, loop,
 * volume, stop, earpiece switching and error paths. A media info provider fixes each source's
 * duration, and run advances the paused main looper so preparation, progress and completion fire
 * in fake time. The PlayListener turns every callback into a string in events, so tests compare
 * what was reported and in which order. Services come from MediaService.instance by id, each test
 * using its own.
 */
package com.example.audiostreamer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * Durations come out in seconds in prepared and percent, in milliseconds in completion and
     * info, as the assertions show.
     */
    private final PlayListener listener = new PlayListener() {
        public void onPrepared(int duration) {
            events.add("prepared " + duration);
        }

        public void onPercent(int duration, int position) {
            events.add("percent " + duration + " " + position);
        }

        public void onBufferingRatio(int percent) {
            events.add("buffering " + percent);
        }

        public void onBufferingInfo(String info, int durationMs) {
            events.add("info " + info + " " + durationMs);
        }

        public void onCompletion(int durationMs) {
            events.add("completion " + durationMs);
        }

        public void onError(String what, String extra) {
            events.add("error " + what + " " + extra);
        }
    };
    /**
     * The only URL source; the provider gives it 7000 ms instead of 60000.
     */
    private static final String RADIO = "http://radio.example/seven-seconds.mp3";
    private String audio;

    /** Every source is a minute long but RADIO, which lasts seven seconds. */
    @Before
    public void oneMinuteOfAudio() throws IOException {
        // MediaInfo takes duration then preparation delay, so every source prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                source.equals(DataSource.toDataSource(RADIO)) ? 7000 : 60000, 0));
        audio = song();
    }

    /**
     * A real temporary file of 1024 zero bytes, so the path exists; its duration comes from the
     * provider, not the bytes.
     */
    private static String song() throws IOException {
        File file = File.createTempFile("song", ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        return file.getAbsolutePath();
    }

    private static void run(int seconds) {
        // idleFor moves the looper clock forward and fires delayed posts in order; idle() alone
        // runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void playsAFileWithControlsToTheEnd() {
        MediaService service = MediaService.instance("lesson");
        // The same id gives back the same service object.
        assertSame(service, MediaService.instance("lesson"));
        service.setPlayListener(listener);
        assertTrue(service.play(context, audio));
        run(2);
        MediaPlayer player = service.getMediaPlayer();
        assertEquals("prepared 60", events.get(0));
        // contains, since two seconds may have produced more than one percent event.
        assertTrue(events.contains("percent 60 1"));

        service.pause();
        assertFalse(player.isPlaying());
        // The same source while paused resumes the existing player rather than making a new one.
        assertTrue(service.play(context, audio));
        assertSame("same source resumes", player, service.getMediaPlayer());
        assertTrue(player.isPlaying());

        service.setVolume(0.5f);
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0);
        service.setLoop(true);
        assertTrue(player.isLooping());
        service.setLoop(false);
        // 75 s is past the 60 s source, so the seek lands at 59500 ms, half a second before the
        // end.
        service.setSeek(75);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("past the end is clamped", 59500, player.getCurrentPosition());

        // One more second plays from 59.5 s through the end; completion reports 60000 and the
        // service drops its player.
        run(1);
        assertEquals("completion 60000", events.get(events.size() - 1));
        assertNull(service.getMediaPlayer());
    }

    @Test
    public void playsFileUrlThenANewSourceWhilePausedAndStops() throws IOException {
        MediaService service = MediaService.instance("fileUrl");
        service.setPlayListener(listener);
        assertTrue(service.play(context, "file://" + audio + "?v=2"));
        run(1);
        assertEquals("prepared 60", events.get(0));
        MediaPlayer first = service.getMediaPlayer();
        service.pause();
        // A different source while paused gives a new player.
        assertTrue(service.play(context, song()));
        assertNotSame("a new source is loaded", first, service.getMediaPlayer());
        service.stop();
        assertNull(service.getMediaPlayer());
    }

    @Test
    public void eachIdKeepsItsOwnDuration() {
        MediaService song = MediaService.instance("song");
        song.setPlayListener(listener);
        song.play(context, audio);
        MediaService radio = MediaService.instance("radio");
        radio.play(context, RADIO);
        // Radio is stopped after a second; song keeps reporting with its own duration of 60, not
        // 7.
        run(1);
        radio.stop();
        events.clear();
        run(1);
        assertTrue(events.get(events.size() - 1).startsWith("percent 60 "));
    }

    @Test
    public void earpieceReopensTheSourceAsPlayDoes() {
        // As on a device, a path with a query string cannot be handed to the player as it is.
        ShadowMediaPlayer.addException(DataSource.toDataSource(audio + "?v=2"), new IOException("no such file"));
        MediaService service = MediaService.instance("earpiece");
        // Play must succeed though the raw path with ?v=2 throws when handed to the player.
        service.play(context, audio + "?v=2");
        run(1);
        int position = service.getMediaPlayer().getCurrentPosition();
        // After onCall the player plays again from the position read before the switch.
        service.onCall(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.getMediaPlayer().isPlaying());
        assertEquals(position, service.getMediaPlayer().getCurrentPosition());
    }

    @Test
    public void missingSourcesReportSourceError() {
        // An empty id yields no service.
        assertNull(MediaService.instance(""));
        // A missing file path and a missing asset URL must fail the same way.
        for (String source : new String[]{"/no/such/song.mp3", "file:///android_asset/no_such_song.mp3"}) {
            events.clear();
            MediaService service = MediaService.instance(source);
            service.setPlayListener(listener);
            assertFalse(service.play(context, source));
            // The listener writes "error " + what + " " + extra, so what and extra are both
            // "source error", reported once.
            assertEquals(source, Arrays.asList("error source error source error"), events);
            assertNull(service.getMediaPlayer());
            // The same service still plays a good file; its prepared event follows the error at
            // index 1.
            assertTrue(service.play(context, audio));
            run(1);
            assertEquals("prepared 60", events.get(1));
        }
    }

    @Test
    public void playerErrorsAndBufferingInfoAreReported() {
        MediaService service = MediaService.instance("broken");
        service.setPlayListener(listener);
        service.play(context, audio);
        run(1);
        ShadowMediaPlayer player = shadowOf(service.getMediaPlayer());
        player.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertEquals("info 缓冲中 60000", events.get(events.size() - 1));
        // With no listener set, buffering-end info must be handled without a callback.
        service.setPlayListener(null);
        player.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);

        service.setPlayListener(listener);
        // The codes reach the listener as their constant names, and the player is released
        // afterwards.
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals("error MEDIA_ERROR_UNKNOWN MEDIA_ERROR_IO ", events.get(events.size() - 1));
        assertNull(service.getMediaPlayer());
    }
}
