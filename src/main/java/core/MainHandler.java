package core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The hub's main-thread handler: runs posted work on the main thread and hands every message to
 * the host's myHandleMessage.
 */
public class MainHandler extends Handler {
    public MainHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        TaskRunner.host().myHandleMessage(msg);
    }

    public void sendMessageDelayed(int what, long delayMillis) {
        sendEmptyMessageDelayed(what, delayMillis);
    }

    public void sendObjectDelayed(int what, Object obj, long delayMillis) {
        sendMessageDelayed(obtainMessage(what, obj), delayMillis);
    }
}
