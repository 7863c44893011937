package params;

/**
 * Remote-config key names (the defaults in res/xml/remote_config_defaults hold the same keys) and
 * the analytics names that go with them. FirebaeSubJump and FirebaeNativeFront are key suffixes;
 * SUM_AD_REVENUE is a preference key; nf_ad_impression and SUM_FACEBOOK_AD_REVENUE are event
 * names; AdsRevenue is the revenue recorder's key.
 */
public class EventPars {
    public static final String FirebaeSubJump = "_sub_jump";
    public static final String FirebaeNativeFront = "_native_front";
    public static final String FridayStartSwitch = "friday_start_switch";
    public static final String FridayStratSplashTheme = "friday_start_splash_theme";
    public static final String AppLuckTheme = "appluck_theme";
    public static final String AdmobStrategyFriday = "admob_strategy_friday";
    public static final String MaxStrategyFriday = "max_strategy_friday";
    public static final String UpdateType = "update_type";
    public static final String nf_ad_impression = "nf_ad_impression";
    public static final String SUM_AD_REVENUE = "sum_ad_revenue";
    public static final String SUM_FACEBOOK_AD_REVENUE = "sum_facebook_ad_revenue";
    public static final String AdsRevenue = "ads_revenue";
}
