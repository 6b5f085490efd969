/*
 * Forwards a player error to the activity's methodChannel as an "onError" call carrying a
 * one-entry map under "message".
 */
package app.media;

import crm.baramtec.com.appcrm.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;

public final class ErrorEventTask implements Runnable {
    public final MainActivity activity;
    public final int what;
    public final int extra;

    public ErrorEventTask(MainActivity activity, int what, int extra) {
        this.activity = activity;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public final void run() {
        MethodChannel channel = this.activity.methodChannel;
        // With no methodChannel the error is dropped.
        if (channel != null) {
            // The fixed text ends with both codes in parentheses, so what 1 and extra 2 end it
            // with "(1/2)".
            channel.invokeMethod("onError", Collections.singletonMap("message", "خطا در پخش فایل صوتی (" + this.what + '/' + this.extra + ')'), null);
        }
    }
}
