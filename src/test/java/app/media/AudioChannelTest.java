/*
 * Drives the audio channel the way the Dart side would. Each test launches MainActivity under
 * Robolectric and calls methods on its methodChannel with map arguments. It then advances the main
 * looper's clock so the shadow player's scheduled events fire. Finally it checks the Result, the
 * player state kept on the activity, and the calls recorded in the channel's sent list. Player
 * listeners and handler calls share those activity fields, so the tests read them directly rather
 * than through the channel.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import crm.baramtec.com.appcrm.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioChannelTest {
    /**
     * This is the only data source given media info. Any other URL has none, which the
     * unplayable-URL test relies on to make preparation fail.
     */
    static final String URL = "https://example.org/a.mp3";
    MainActivity activity;
    MethodChannel audio;

    @Before
    public void launch() {
        // setup() runs onCreate, which registers both channels; methodChannel is the audio one.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        audio = activity.methodChannel;
        // MediaInfo(4000, 200) gives the track a 4000 ms duration and a 200 ms preparation delay.
        // That is why load idles 200 ms and why playback ends after 4000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(4000, 200));
    }

    /**
     * Pairs alternating keys and values, so call("seekTo", "positionMs", 1500) sends
     * {positionMs=1500}. With no pairs the map is empty rather than null, and every key then reads
     * as null. An odd number of arguments throws.
     */
    MethodChannel.Result call(String method, Object... keyValues) {
        Map<String, Object> arguments = new java.util.HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            arguments.put((String) keyValues[i], keyValues[i + 1]);
        }
        return audio.call(method, arguments);
    }

    /**
     * Idling past the 200 ms preparation delay means the returned player is prepared, and it is
     * already playing when autoplay is true.
     */
    MediaPlayer load(boolean autoplay) {
        assertEquals(Boolean.TRUE, call("load", "url", URL, "autoplay", autoplay).value);
        idle(200);
        return activity.mediaPlayer;
    }

    /**
     * Runs every main-looper task due within the next ms; idle(0) runs only those already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Checks only the newest entry; with nothing sent, get(-1) throws instead of failing the
     * assertion.
     */
    Object lastSent(String method) {
        MethodCall sent = audio.sent.get(audio.sent.size() - 1);
        assertEquals(method, sent.method);
        return sent.arguments;
    }

    @Test
    public void loadPreparesAndAutoplays() {
        // The answer is TRUE before preparation finishes. Because nothing plays after preparing,
        // this load without "autoplay" is expected to leave playback off.
        assertEquals(Boolean.TRUE, call("load", "url", URL).value);
        assertFalse(activity.playerPrepared);
        idle(200);
        assertTrue(activity.playerPrepared);
        assertEquals(Collections.singletonMap("durationMs", 4000), lastSent("onPrepared"));
        assertFalse(activity.mediaPlayer.isPlaying());
        // A second load replaces the first player and, with autoplay true, starts playing once
        // prepared.
        assertTrue(load(true).isPlaying());
    }

    @Test
    public void loadRejectsBlankAndUnplayableUrls() {
        // Whitespace-only and missing urls both answer INVALID_URL without creating a player.
        assertEquals("INVALID_URL", call("load", "url", "  ").value);
        assertEquals("INVALID_URL", call("load").value);
        MediaPlayer[] created = new MediaPlayer[1];
        // activity.mediaPlayer is null after the failure, so the create listener keeps the player
        // the handler made. This lets the test check that the player was released (END state).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        assertEquals("LOAD_ERROR", call("load", "url", "https://example.org/unknown.mp3").value);
        assertNull(activity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created[0]).getState());
    }

    @Test
    public void playPauseStop() {
        // play with no loaded player answers FALSE instead of an error.
        assertEquals(Boolean.FALSE, call("play").value);
        MediaPlayer player = load(false);
        assertEquals(Boolean.TRUE, call("play").value);
        assertTrue(player.isPlaying());
        idle(1000);
        call("pause");
        assertFalse(player.isPlaying());
        call("play");
        idle(500);
        // After stop and idle(0), the player must be paused and back at position 0.
        call("stop");
        idle(0);
        assertFalse(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());
    }

    @Test
    public void seekToClampsNegativeToZero() {
        MediaPlayer player = load(false);
        call("seekTo", "positionMs", 1500);
        idle(0);
        assertEquals(1500, player.getCurrentPosition());
        // A negative target is clamped, so -500 lands at 0 rather than failing.
        call("seekTo", "positionMs", -500);
        idle(0);
        assertEquals(0, player.getCurrentPosition());
    }

    @Test
    public void positionFollowsThePlayer() {
        // With no player, all fields read zero or false. After autoplay and 1000 ms of looper
        // time, the position is 1000 of 4000.
        assertEquals(Map.of("positionMs", 0, "durationMs", 0, "isPlaying", false), call("position").value);
        load(true);
        idle(1000);
        assertEquals(Map.of("positionMs", 1000, "durationMs", 4000, "isPlaying", true), call("position").value);
    }

    @Test
    public void setSpeedIsClampedAndKept() {
        // No player is loaded, so speed lands only on the activity. It is clamped to 0.5–2.5, and
        // a missing speed falls back to 1.0.
        call("setSpeed", "speed", 3.0);
        assertEquals(2.5f, activity.playbackSpeed, 0f);
        call("setSpeed", "speed", 0.2);
        assertEquals(0.5f, activity.playbackSpeed, 0f);
        call("setSpeed");
        assertEquals(1.0f, activity.playbackSpeed, 0f);
    }

    @Test
    public void setMutedSetsVolumeAndCarriesToTheNextPlayer() {
        MediaPlayer player = load(false);
        call("setMuted", "muted", true);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        call("setMuted", "muted", false);
        assertEquals(1f, shadowOf(player).getRightVolume(), 0f);
        // The muted flag stays on the activity, so the next loaded player starts at volume 0.
        call("setMuted", "muted", true);
        assertTrue(activity.playerMuted);
        assertEquals(0f, shadowOf(load(false)).getLeftVolume(), 0f);
    }

    @Test
    public void disposeReleasesThePlayer() {
        MediaPlayer player = load(false);
        assertEquals(Boolean.TRUE, call("dispose").value);
        assertNull(activity.mediaPlayer);
        assertFalse(activity.playerPrepared);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void endOfPlaybackSendsOnComplete() {
        load(true);
        idle(4000);
        // The completion arrives once the looper reaches the end of the 4000 ms track, and
        // onComplete carries null arguments.
        assertNull(lastSent("onComplete"));
    }

    @Test
    public void playerErrorSendsOnError() {
        MediaPlayer player = load(false);
        // The error listener gets what=1 and extra=2. The message sent to Dart must end with
        // "(1/2)", and the prepared flag must be cleared.
        shadowOf(player).invokeErrorListener(1, 2);
        assertFalse(activity.playerPrepared);
        String message = (String) ((Map<?, ?>) lastSent("onError")).get("message");
        assertTrue(message, message.endsWith("(1/2)"));
    }
}
