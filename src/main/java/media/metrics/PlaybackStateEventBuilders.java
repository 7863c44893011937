/*
 * Returns a new PlaybackStateEvent.Builder on every call through one static factory method.
 */
package media.metrics;

import android.media.metrics.PlaybackStateEvent;

public abstract class PlaybackStateEventBuilders {

    public static PlaybackStateEvent.Builder newBuilder() {
        return new PlaybackStateEvent.Builder();
    }
}
