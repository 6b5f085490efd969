/*
 * A UI-thread task picked by index. Index 5 (end of playback) sends "onComplete" over the
 * activity's methodChannel; with no channel the call is dropped.
 */
package tasks;

import crm.baramtec.com.appcrm.MainActivity;

import io.flutter.plugin.common.MethodChannel;

public final class IndexedTask implements Runnable {
    public final int index;
    public final MainActivity activity;

    public IndexedTask(int index, MainActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (index) {
            case 5: {
                MethodChannel channel = activity.methodChannel;
                if (channel != null) {
                    channel.invokeMethod("onComplete", null, null);
                }
                return;
            }
            default:
                return;
        }
    }
}
