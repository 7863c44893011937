package deeplink;

import callback.ObjectCallback;

/**
 * Hands the deep link of the launch (com.nf.model.DeepLinkData, resolved by SingularMgr) to the
 * registered callback. A link that is resolved before anyone registers is kept and handed on at
 * registration.
 */
public class DeepLinkMgr {
    private static ObjectCallback sCallback;
    private static Object sPending;

    public static synchronized void register(ObjectCallback callback) {
        sCallback = callback;
        if (sPending != null && callback != null) {
            Object data = sPending;
            sPending = null;
            callback.onResult(data);
        }
    }

    /** The link source's listener: the resolved link goes to the callback, or waits for one. */
    public static synchronized void deliver(Object data) {
        if (sCallback != null) {
            sCallback.onResult(data);
        } else {
            sPending = data;
        }
    }
}
