// Stand-in for androidx.work.ListenableWorker (WorkManager, served only as an AAR, which Maven
// puts on no class path). A unit of background work and the result it ends with.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
    }

    public static final class Result {
        public static Result success() {
            return new Result();
        }
    }
}
