/*
 * Finishes a load once the player is prepared. It marks the player ready for the handler's guarded
 * calls, applies the stored mute state, starts playback at the stored speed when autoplay was
 * requested, and then posts an IndexedPairTask with index 8, the activity and the player to the UI
 * thread.
 */
package app.media;

import android.media.MediaPlayer;

import crm.baramtec.com.appcrm.MainActivity;

import tasks.IndexedPairTask;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final MainActivity activity;
    public final boolean autoplay;

    public PreparedListener(MainActivity activity, boolean autoplay) {
        this.activity = activity;
        this.autoplay = autoplay;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        // Set first, so handler calls arriving from now on act on this player.
        activity.playerPrepared = true;
        float volume = activity.playerMuted ? 0.0f : 1.0f;
        player.setVolume(volume, volume);
        if (this.autoplay) {
            player.start();
            try {
                // Speed failures are ignored so that autoplay still proceeds.
                player.setPlaybackParams(player.getPlaybackParams().setSpeed(activity.playbackSpeed));
            } catch (Exception ignored) {
            }
        }
        activity.runOnUiThread(new IndexedPairTask(8, activity, player));
    }
}
