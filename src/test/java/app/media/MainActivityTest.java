/*
 * Checks that launching MainActivity makes both channels answer. getUpdatesDir must succeed with
 * an existing folder, and an unknown method answers notImplemented on the updates channel and on
 * the audio one.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import crm.baramtec.com.appcrm.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchesWithBothChannels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // channels is a static map keyed by name, so each launch's channel replaces an earlier one
        // under the same name.
        MethodChannel.Result dir = MethodChannel.channels.get("app.media/updates").call("getUpdatesDir", null);
        assertEquals("success", dir.kind);
        assertTrue(new File((String) dir.value).isDirectory());
        assertEquals("notImplemented", MethodChannel.channels.get("app.media/updates").call("nothing", null).kind);
        assertEquals("notImplemented", activity.methodChannel.call("nothing", null).kind);
    }
}
