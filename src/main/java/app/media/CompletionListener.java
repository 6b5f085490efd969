/*
 * Reacts to the end of playback by posting an IndexedTask with index 5 and the activity to the
 * activity's UI thread; the finished player itself is not used.
 */
package app.media;

import android.media.MediaPlayer;

import crm.baramtec.com.appcrm.MainActivity;

import tasks.IndexedTask;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final MainActivity activity;

    public CompletionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        activity.runOnUiThread(new IndexedTask(5, activity));
    }
}
