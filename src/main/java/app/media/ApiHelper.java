/*
 * One-line static wrappers around newer Android platform calls, each passing a fixed argument so
 * callers need no constant of their own. The class is abstract and holds no state, so it is only
 * used through its static methods; AudioMethodHandler calls getPackageInfoFlags only after
 * checking that the SDK level is at least 33.
 */
package app.media;

import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.HardwareBuffer;
import android.hardware.SyncFence;
import android.media.ImageReader;
import android.view.SurfaceControl;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class ApiHelper {

    /**
     * Flags built from 0 ask for no package details beyond the defaults.
     */
    public static PackageManager.PackageInfoFlags getPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0L);
    }

    public static PackageManager.ResolveInfoFlags getResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static ImageReader.Builder createImageReaderBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }

    public static void noOp() {
        // This method intentionally does nothing
    }

    public static void awaitFence(SyncFence fence) {
        // Blocks the calling thread, with no timeout, until the fence signals.
        fence.awaitForever();
    }

    public static void limitImages(ImageReader.Builder builder) {
        // Caps the reader at 7 images held at the same time.
        builder.setMaxImages(7);
    }

    public static void showSurface(SurfaceControl.Builder builder) {
        builder.setHidden(false);
    }

    public static void disableHandwriting(View view) {
        view.setAutoHandwritingEnabled(false);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    public static void setPrivateImageFormat(ImageReader.Builder builder) {
        builder.setImageFormat(ImageFormat.PRIVATE);
    }

    public static void setReaderUsage(ImageReader.Builder builder) {
        builder.setUsage(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }
}
