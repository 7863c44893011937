package app.firebase;

/**
 * Resource ids of boolean flags read through AppInfoUtil.getBool.
 */
public abstract class FirebaseResources {
    public static int lib_firebase_enabled = 2131034131;

    public static int lib_firebase_config_token = 2131034130;

    public static int lib_firebase_auto_config_list = 2131034129;
}
