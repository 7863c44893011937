package app.request;

import concurrent.BackgroundJob;

/** A [Disposable] that wraps a deferred value. */
public final class DeferredRequestData implements Disposable {
    /**
     * Keeps the given job as is. Nothing here starts or cancels it.
     */
    public DeferredRequestData(BackgroundJob deferred) {
        this.deferred = deferred;
    }

    public final BackgroundJob deferred;
}
