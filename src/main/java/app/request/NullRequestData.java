package app.request;

/** Request data that stands for no data. */
public final class NullRequestData {

    @Override
    public String toString() {
        return "coil.request.NullRequestData";
    }
    /**
     * A single shared instance, since the class holds no state.
     */
    public static final NullRequestData instance = new NullRequestData();
}
