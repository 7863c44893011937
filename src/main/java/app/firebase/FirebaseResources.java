/*
 * Exposes three boolean resource ids as static ints; RemoteConfigManager reads the config-token
 * and auto-config-list flags.
 */
package app.firebase;

import com.nf.demo.R;

public abstract class FirebaseResources {
    public static int lib_firebase_enabled = R.bool.lib_firebase_enabled;

    public static int lib_firebase_config_token = R.bool.lib_firebase_config_token;

    public static int lib_firebase_auto_config_list = R.bool.lib_firebase_auto_config_list;
}
