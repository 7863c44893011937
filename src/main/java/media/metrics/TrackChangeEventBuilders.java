/*
 * Static factory that creates a new TrackChangeEvent.Builder and passes the caller's track-change
 * reason through with no check at this layer.
 */
package media.metrics;

import android.media.metrics.TrackChangeEvent;

public abstract class TrackChangeEventBuilders {

    public static TrackChangeEvent.Builder newBuilder(int trackChangeReason) {
        return new TrackChangeEvent.Builder(trackChangeReason);
    }
}
