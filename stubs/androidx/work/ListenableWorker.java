// Stand-in for androidx.work.ListenableWorker (WorkManager, served only as an AAR, which Maven
// puts on no class path). A unit of background work and the result it ends with.
package androidx.work;

import android.content.Context;

import java.util.UUID;

public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters workerParams;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
        this.workerParams = workerParams;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final UUID getId() {
        return workerParams.getId();
    }

    public static final class Result {
        private final String kind;

        private Result(String kind) {
            this.kind = kind;
        }

        public static Result success() {
            return new Result("Success");
        }

        public static Result failure() {
            return new Result("Failure");
        }

        public static Result retry() {
            return new Result("Retry");
        }

        @Override
        public String toString() {
            return kind;
        }
    }
}
