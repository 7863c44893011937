package config;

import com.nf.model.FBCData;
import com.nf.model.NFList;

/**
 * Receives the remote-config values after each load; the list is null when the
 * lib_firebase_auto_config_list flag is off.
 */
public interface ConfigCallback {
    void onConfigLoaded(NFList<FBCData> list);
}
