package config;

/**
 * Names of the Play Games settings in the "Other" section of the config asset.
 */
public class ConfigKeys {
    public static final String isAutoLogin = "isAutoLogin";
    public static final String isOpenSnapshot = "isOpenSnapshot";
    public static final String isShowSavedGamesUI = "isShowSavedGamesUI";
    public static final String isAllowAdd = "isAllowAdd";
    public static final String isAllowDelete = "isAllowDelete";
}
