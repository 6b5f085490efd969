/*
 * Answers named method calls for one MainActivity. One set handles app updates (an updates folder
 * in the cache, install permission, launching an APK installer, version info); the other drives
 * the single MediaPlayer kept in the activity. The player calls share activity state with the
 * listeners: load builds the player and attaches PreparedListener, CompletionListener and
 * ErrorListener, PreparedListener sets playerPrepared, and ErrorListener clears it. Most player
 * calls touch the player only while playerPrepared is true but still answer Boolean.TRUE, so early
 * calls are ignored rather than refused.
 */
package app.media;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import crm.baramtec.com.appcrm.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class AudioMethodHandler implements MethodChannel.MethodCallHandler {
    /**
     * Fixed for the handler's lifetime and read once per call to pick the set of methods.
     */
    public final int variant;
    public final MainActivity activity;

    public AudioMethodHandler(MainActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    /**
     * Every path answers exactly once, through result.success, result.error or
     * result.notImplemented, and then returns; a null or unknown method name falls through to
     * result.notImplemented.
     */
    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Variant 0 serves the app update calls, any other value the audio player calls
        switch (variant) {
            case 0: {
                String method = call.method;
                if (method != null) {
                    switch (method) {
                        case "getUpdatesDir": {
                            // Creates the folder on first use; the outcome of mkdirs is not
                            // checked, so the path is passed on even if creation failed.
                            File dir = new File(activity.getCacheDir(), "updates");
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            result.success(dir.getAbsolutePath());
                            return;
                        }
                        case "canInstallPackages": {
                            // Below API 26 there is no per-app install permission to query, so
                            // true is reported.
                            boolean canInstall = true;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                canInstall = activity.getPackageManager().canRequestPackageInstalls();
                            }
                            result.success(Boolean.valueOf(canInstall));
                            return;
                        }
                        case "installApk": {
                            String path = call.argument("path");
                            // A null or blank path is answered
                            // with INVALID_PATH before the file system is touched.
                            if (path == null || StringsKt.isBlank(path)) {
                                result.error("INVALID_PATH", "APK path is empty", null);
                                return;
                            }
                            File apkFile = new File(path);
                            if (!apkFile.isFile()) {
                                result.error("FILE_NOT_FOUND", "APK file not found", null);
                                return;
                            }
                            try {
                                // The authority is the package name plus ".fileprovider" and must
                                // match a provider declared for the app; otherwise getUriForFile
                                // throws and the catch answers INSTALL_ERROR.
                                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                // TRUE only means the installer screen was started, not that
                                // installation finished.
                                result.success(Boolean.TRUE);
                                return;
                            } catch (Exception e) {
                                result.error("INSTALL_ERROR", e.getMessage(), null);
                                return;
                            }
                        }
                        case "getAppVersion": {
                            try {
                                // API 33 and later use the flags overload built by ApiHelper;
                                // earlier levels use the plain int flags 0.
                                PackageInfo packageInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? activity.getPackageManager().getPackageInfo(activity.getPackageName(), ApiHelper.getPackageInfoFlags()) : activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                                // The long version code from API 28 on is cast to int, keeping
                                // only its low 32 bits, so 0x100000005 becomes 5.
                                int versionCode = (int) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode);
                                String versionName = packageInfo.versionName;
                                if (versionName == null) {
                                    // A missing versionName is reported as "1.0.0".
                                    versionName = "1.0.0";
                                }
                                // The two named pairs go to mapOf and its map to result.success; a
                                // failed package lookup lands in the catch as VERSION_ERROR.
                                result.success(MapsKt.mapOf(new Pair[]{new Pair("versionName", versionName), new Pair("versionCode", Integer.valueOf(versionCode))}));
                                return;
                            } catch (Exception e) {
                                result.error("VERSION_ERROR", e.getMessage(), null);
                                return;
                            }
                        }
                        case "openInstallPermissionSettings": {
                            // The settings screen exists only from API 26; on older levels nothing
                            // opens, but TRUE is still answered.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            }
                            result.success(Boolean.TRUE);
                            return;
                        }
                        default:
                            break;
                    }
                }
                result.notImplemented();
                return;
            }
            default: {
                String method = call.method;
                // Used only by "position", where it stays 0 unless the player reports a
                // non-negative duration.
                int durationMs = 0;
                if (method != null) {
                    switch (method) {
                        case "setMuted": {
                            // A missing muted argument counts as false, which unmutes.
                            Boolean mutedArgument = call.argument("muted");
                            boolean muted = false;
                            if (mutedArgument != null) {
                                muted = mutedArgument.booleanValue();
                            }
                            // Stored on the activity so PreparedListener can apply it to a player
                            // that is not prepared yet.
                            activity.playerMuted = muted;
                            // Mute sets volume 0 on both channels; unmute sets full volume 1.
                            float volume = muted ? 0.0f : 1.0f;
                            MediaPlayer player = activity.mediaPlayer;
                            if (player != null) {
                                player.setVolume(volume, volume);
                            }
                            result.success(Boolean.TRUE);
                            return;
                        }
                        case "seekTo": {
                            Integer positionArgument = call.argument("positionMs");
                            int positionMs = positionArgument != null ? positionArgument.intValue() : 0;
                            MediaPlayer player = activity.mediaPlayer;
                            // A seek before preparation is dropped, not queued, yet TRUE is still
                            // answered.
                            if (player != null && activity.playerPrepared) {
                                // Negative positions clamp to 0, so -500 seeks to the start.
                                if (positionMs < 0) {
                                    positionMs = 0;
                                }
                                player.seekTo(positionMs);
                            }
                            result.success(Boolean.TRUE);
                            return;
                        }
                        case "position": {
                            MediaPlayer player = activity.mediaPlayer;
                            if (player != null && activity.playerPrepared) {
                                int currentPosition = player.getCurrentPosition();
                                int duration = player.getDuration();
                                // A negative duration, which MediaPlayer reports when no length is
                                // known, leaves durationMs at 0.
                                if (duration >= 0) {
                                    durationMs = duration;
                                }
                                result.success(MapsKt.mapOf(new Pair[]{new Pair("positionMs", Integer.valueOf(currentPosition < 0 ? 0 : currentPosition)), new Pair("durationMs", Integer.valueOf(durationMs)), new Pair("isPlaying", Boolean.valueOf(player.isPlaying()))}));
                                return;
                            }
                            // Without a prepared player the same three keys are answered with
                            // zeros and false.
                            result.success(MapsKt.mapOf(new Pair[]{new Pair("positionMs", 0), new Pair("durationMs", 0), new Pair("isPlaying", Boolean.FALSE)}));
                            return;
                        }
                        case "play": {
                            MediaPlayer player = activity.mediaPlayer;
                            if (player != null && activity.playerPrepared) {
                                // start is skipped when already playing, so repeated play calls
                                // restart nothing.
                                if (!player.isPlaying()) {
                                    player.start();
                                    try {
                                        // The stored speed is applied after start; any failure is
                                        // swallowed and playback goes on without the change.
                                        player.setPlaybackParams(player.getPlaybackParams().setSpeed(activity.playbackSpeed));
                                    } catch (Exception ignored) {
                                    }
                                }
                                result.success(Boolean.TRUE);
                                return;
                            }
                            // Unlike the other player calls, play answers FALSE when there is no
                            // prepared player.
                            result.success(Boolean.FALSE);
                            return;
                        }
                        case "stop": {
                            MediaPlayer player = activity.mediaPlayer;
                            if (player != null && activity.playerPrepared) {
                                if (player.isPlaying()) {
                                    player.pause();
                                }
                                // The player and its prepared state are kept, rewound to 0, so the
                                // next play starts from the beginning.
                                player.seekTo(0);
                            }
                            result.success(Boolean.TRUE);
                            return;
                        }
                        case "load": {
                            String url = call.argument("url");
                            Map headers = call.argument("headers");
                            if (headers == null) {
                                // Without headers, an empty map is passed as the header map.
                                headers = MapsKt.emptyMap();
                            }
                            Boolean autoplayArgument = call.argument("autoplay");
                            // A missing autoplay argument counts as false.
                            boolean autoplay = autoplayArgument != null ? autoplayArgument.booleanValue() : false;
                            if (url == null || StringsKt.isBlank(url)) {
                                result.error("INVALID_URL", "Audio URL is empty", null);
                                return;
                            }
                            // Any earlier player is released first, so the activity holds at most
                            // one player.
                            activity.releasePlayer();
                            MediaPlayer player = null;
                            try {
                                player = new MediaPlayer();
                                player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
                                player.setDataSource(activity, Uri.parse(url), headers);
                                // The listeners carry the activity and autoplay, which is how
                                // preparation, completion and errors reach the activity later.
                                player.setOnPreparedListener(new PreparedListener(activity, autoplay));
                                player.setOnCompletionListener(new CompletionListener(activity));
                                player.setOnErrorListener(new ErrorListener(activity));
                                // prepareAsync returns at once, so TRUE below means loading began;
                                // playerPrepared stays unset until PreparedListener runs.
                                player.prepareAsync();
                                // The player is stored only after every setup step returned
                                // without throwing.
                                activity.mediaPlayer = player;
                                result.success(Boolean.TRUE);
                                return;
                            } catch (Exception e) {
                                // On any setup exception the new player and the activity's player
                                // are released, and the message is sent as LOAD_ERROR.
                                if (player != null) {
                                    player.release();
                                }
                                activity.releasePlayer();
                                result.error("LOAD_ERROR", e.getMessage(), null);
                                return;
                            }
                        }
                        case "pause": {
                            MediaPlayer player = activity.mediaPlayer;
                            // Pauses only while playing; otherwise the call does nothing but still
                            // answers TRUE.
                            if (player != null && activity.playerPrepared && player.isPlaying()) {
                                player.pause();
                            }
                            result.success(Boolean.TRUE);
                            return;
                        }
                        case "setSpeed": {
                            Double speedArgument = call.argument("speed");
                            // A missing speed means 1.0, and the value is then clamped to
                            // 0.5..2.5, so 3.0 becomes 2.5 and 0.2 becomes 0.5.
                            float speed = (float) (speedArgument != null ? speedArgument.doubleValue() : 1.0d);
                            if (speed < 0.5f) {
                                speed = 0.5f;
                            } else if (speed > 2.5f) {
                                speed = 2.5f;
                            }
                            // Stored even with no player, so a later play or autoplay in
                            // PreparedListener applies it.
                            activity.playbackSpeed = speed;
                            MediaPlayer player = activity.mediaPlayer;
                            // Applied at once only while playing; a paused player picks it up on
                            // the next play.
                            if (player != null && activity.playerPrepared && player.isPlaying()) {
                                try {
                                    player.setPlaybackParams(player.getPlaybackParams().setSpeed(activity.playbackSpeed));
                                } catch (Exception ignored) {
                                }
                            }
                            result.success(Boolean.TRUE);
                            return;
                        }
                        case "dispose": {
                            activity.releasePlayer();
                            result.success(Boolean.TRUE);
                            return;
                        }
                        default:
                            break;
                    }
                }
                result.notImplemented();
                return;
            }
        }
    }
}
