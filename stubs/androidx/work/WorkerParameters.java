// Stand-in for androidx.work.WorkerParameters (WorkManager, served only as an AAR, which Maven puts
// on no class path): what WorkManager hands a worker.
package androidx.work;

public final class WorkerParameters {
}
