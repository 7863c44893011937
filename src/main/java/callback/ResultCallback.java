package callback;

/**
 * A result with a status code and an optional message.
 */
public interface ResultCallback {
    void onCallBack(int status, String msg);
}
