package sdk;

import core.TaskRunner;

/**
 * Starts the Google modules that the registry names.
 */
public class SdkMgr {
    /** The flag is not read: every module starts the same way. */
    public static void Init(boolean flag) {
        TaskRunner.adapterManager().initGooglePlayCore();
        TaskRunner.adapterManager().initGoogleGames();
    }
}
