package callback;

/**
 * Receives one result of any type; the caller casts it to the type that the source hands on.
 */
public interface ObjectCallback {
    void onResult(Object o);
}
