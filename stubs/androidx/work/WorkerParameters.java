// Stand-in for androidx.work.WorkerParameters (WorkManager, served only as an AAR, which Maven puts
// on no class path): the id of the work a worker runs.
package androidx.work;

import java.util.UUID;

public final class WorkerParameters {
    private final UUID id;

    public WorkerParameters(UUID id) {
        this.id = id;
    }

    public UUID getId() {
        return id;
    }
}
