/*
 * On a player error, clears playerPrepared so that the handler's guarded calls skip the player,
 * then posts both error codes to the UI thread in an ErrorEventTask.
 */
package app.media;

import android.media.MediaPlayer;

import crm.baramtec.com.appcrm.MainActivity;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final MainActivity activity;

    public ErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        activity.playerPrepared = false;
        activity.runOnUiThread(new ErrorEventTask(activity, what, extra));
        // True marks the error as handled, so MediaPlayer does not go on to call the completion
        // listener.
        return true;
    }
}
