/*
 * The start: plays the Dart side once. It launches MainActivity, asks the updates channel for the
 * app version and the updates folder, loads a described URL on the audio channel, lets the looper
 * prepare it, plays, asks for the position, and prints each answer and each call the app sent back.
 * Run with: mvn -B test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
package app.media;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import crm.baramtec.com.appcrm.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Example {
    static void print(String call, MethodChannel.Result result) {
        System.out.println(call + " -> " + result.kind + " " + result.value + (result.message == null ? "" : " " + result.message));
    }

    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MethodChannel updates = MethodChannel.channels.get("app.media/updates");
        print("getAppVersion", updates.call("getAppVersion", null));
        print("getUpdatesDir", updates.call("getUpdatesDir", null));
        String url = "https://example.org/voice.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 100));
        print("load", activity.methodChannel.call("load", Map.of("url", url)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        print("play", activity.methodChannel.call("play", null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        print("position", activity.methodChannel.call("position", null));
        for (MethodCall sent : activity.methodChannel.sent) {
            System.out.println("sent to Dart: " + sent.method + " " + sent.arguments);
        }
    }
}
