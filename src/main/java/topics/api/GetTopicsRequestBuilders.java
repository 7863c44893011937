/*
 * Static factory that hands out a new GetTopicsRequest.Builder on each call.
 */
package topics.api;

import android.adservices.topics.GetTopicsRequest;

public abstract class GetTopicsRequestBuilders {
    public static GetTopicsRequest.Builder newBuilder() {
        return new GetTopicsRequest.Builder();
    }
}
