package plugin;

import com.nf.singular.SingularMgr;

import core.TaskRunner;
import deeplink.DeepLinkMgr;

/**
 * Starts the optional plug-in modules that the registry names; a module left out of the build is
 * skipped.
 */
public class PluginMgr {
    public static void Init() {
        TaskRunner.adapterManager().initLocalNotification();
        SingularMgr.getInstance().initSdk(TaskRunner.host().getActivity(), DeepLinkMgr::deliver, null);
    }
}
