/*
 * Exercises the updates channel and the ApiHelper wrappers. Each test calls one method and checks
 * the Result value together with the side effect seen through Robolectric: a folder created, the
 * package manager's answer, or the intent the activity started. installApk failures answer error
 * codes, which Result keeps in value.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.SyncFence;
import android.media.ImageReader;
import android.view.SurfaceControl;
import android.view.View;
import android.window.OnBackInvokedCallback;

import crm.baramtec.com.appcrm.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdatesChannelTest {
    MainActivity activity;
    MethodChannel updates;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        updates = MethodChannel.channels.get("app.media/updates");
    }

    MethodChannel.Result install(String path) {
        // Passing null sends an empty map, so "path" is absent exactly as when Dart omits it.
        return updates.call("installApk", path == null ? Map.of() : Map.of("path", path));
    }

    @Test
    public void getUpdatesDirIsTheCacheUpdatesFolder() {
        // The folder does not exist before the call; getUpdatesDir must create it and answer its
        // absolute path.
        File dir = new File(activity.getCacheDir(), "updates");
        assertFalse(dir.exists());
        assertEquals(dir.getAbsolutePath(), updates.call("getUpdatesDir", null).value);
        assertTrue(dir.isDirectory());
    }

    @Test
    public void canInstallPackagesFollowsThePackageManager() {
        // The answer follows the shadow package manager, which starts out false until
        // setCanRequestPackageInstalls(true).
        assertEquals(Boolean.FALSE, updates.call("canInstallPackages", null).value);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(Boolean.TRUE, updates.call("canInstallPackages", null).value);
    }

    @Test
    public void installApkStartsTheInstallerOrAnswersItsErrors() throws Exception {
        // The APK sits inside the updates folder, so its content URI maps to the provider's
        // "updates/app.apk" path.
        File apk = new File((String) updates.call("getUpdatesDir", null).value, "app.apk");
        assertTrue(apk.createNewFile());
        assertEquals(Boolean.TRUE, install(apk.getPath()).value);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content://crm.baramtec.com.appcrm.fileprovider/updates/app.apk", intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The flags must equal exactly the read grant plus new task, with no others.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

        assertEquals("INVALID_PATH", install(" ").value);
        assertEquals("INVALID_PATH", install(null).value);
        // A missing file inside the updates folder answers FILE_NOT_FOUND, while a file that
        // exists outside the updates folder answers INSTALL_ERROR.
        assertEquals("FILE_NOT_FOUND", install(apk.getParent() + "/none.apk").value);
        File outside = new File(activity.getFilesDir(), "app.apk");
        assertTrue(outside.createNewFile());
        assertEquals("INSTALL_ERROR", install(outside.getPath()).value);
    }

    @Test
    public void getAppVersionReadsTheManifest() {
        // The expected values come from the test manifest's versionName and versionCode.
        assertEquals(Map.of("versionName", "1.2.0", "versionCode", 12), updates.call("getAppVersion", null).value);
    }

    @Test
    public void openInstallPermissionSettingsOpensTheAppsScreen() {
        assertEquals(Boolean.TRUE, updates.call("openInstallPermissionSettings", null).value);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", intent.getAction());
        // The settings screen is opened for this app's own package through a package: data URI.
        assertEquals("package:crm.baramtec.com.appcrm", intent.getDataString());
    }

    @Test
    public void apiHelperWrappersRunOnSdk35() {
        // Both flag wrappers are expected to carry no flags (value 0).
        assertEquals(0L, ApiHelper.getPackageInfoFlags().getValue());
        assertEquals(0L, ApiHelper.getResolveInfoFlags().getValue());
        ImageReader.Builder builder = ApiHelper.createImageReaderBuilder(64, 48);
        ApiHelper.limitImages(builder);
        ApiHelper.setPrivateImageFormat(builder);
        ApiHelper.setReaderUsage(builder);
        ImageReader reader = builder.build();
        // These checks compare the built reader's max images, format and usage with what the three
        // setters applied.
        assertEquals(7, reader.getMaxImages());
        assertEquals(34, reader.getImageFormat());
        assertEquals(256L, reader.getUsage());
        View view = new View(activity);
        ApiHelper.disableHandwriting(view);
        assertFalse(view.isAutoHandwritingEnabled());
        // The remaining wrappers are checked only for running without throwing.
        OnBackInvokedCallback callback = () -> { };
        ApiHelper.registerBackCallback(activity.getOnBackInvokedDispatcher(), callback);
        SurfaceControl.Builder surface = new SurfaceControl.Builder().setName("surface");
        ApiHelper.showSurface(surface);
        surface.build();
        ApiHelper.awaitFence(SyncFence.createEmpty());
    }
}
