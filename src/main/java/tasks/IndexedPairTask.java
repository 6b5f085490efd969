/*
 * A UI-thread task picked by index that carries the activity and a player. Index 8 (prepared) sends
 * "onPrepared" with the player's duration under "durationMs" over the activity's methodChannel;
 * with no channel the call is dropped.
 */
package tasks;

import android.media.MediaPlayer;

import crm.baramtec.com.appcrm.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;

public final class IndexedPairTask implements Runnable {
    public final int index;
    public final MainActivity activity;
    public final MediaPlayer player;

    public IndexedPairTask(int index, MainActivity activity, MediaPlayer player) {
        this.index = index;
        this.activity = activity;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (index) {
            case 8: {
                MethodChannel channel = activity.methodChannel;
                if (channel != null) {
                    channel.invokeMethod("onPrepared", Collections.singletonMap("durationMs", player.getDuration()), null);
                }
                return;
            }
            default:
                return;
        }
    }
}
