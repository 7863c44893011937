package callback;

/**
 * Told when the splash step is over.
 */
public interface SplashCallback {
    void onComplete(Object data);
}
