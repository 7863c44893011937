// Stand-in for androidx.work.Worker (WorkManager, served only as an AAR, which Maven puts on no
// class path): a worker whose work runs synchronously in doWork.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();
}
