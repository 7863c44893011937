package callback;

/**
 * Listener of the privacy page and of dialogs: accepting the page closes it.
 */
public interface PrivacyListener {
    void onCancel();

    void onClosed();

    default void onAccept() {
        onClosed();
    }
}
