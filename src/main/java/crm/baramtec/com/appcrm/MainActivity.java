/*
 * The app's activity. It opens the two method channels, one for app updates and one for the audio
 * player, and holds the player state that AudioMethodHandler and the player listeners share.
 */
package crm.baramtec.com.appcrm;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

import app.media.AudioMethodHandler;

import io.flutter.plugin.common.MethodChannel;

public class MainActivity extends Activity {
    public MediaPlayer mediaPlayer;
    public boolean playerPrepared;
    public boolean playerMuted;
    public float playbackSpeed = 1.0f;
    /** The audio channel, over which the player events go to the Dart side. */
    public MethodChannel methodChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MethodChannel("app.media/updates", new AudioMethodHandler(this, 0));
        methodChannel = new MethodChannel("app.media/audio", new AudioMethodHandler(this, 1));
    }

    /** Releases the player, if any, and forgets it and its prepared state. */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playerPrepared = false;
    }
}
