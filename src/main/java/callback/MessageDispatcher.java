package callback;

import android.os.Message;

/**
 * Takes the hub's messages that the host does not handle itself.
 */
public interface MessageDispatcher {
    void dispatch(Message msg);
}
