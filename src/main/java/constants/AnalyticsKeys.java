package constants;

import params.EventPars;

/**
 * Key names shared by the places that write and read them: analytics event and parameter names,
 * preference keys, JSON fields sent by the game or held in remote config.
 * <ul>
 * <li>KEY_SUBSCRIBE and KEY_PRIVACY are the page names splash.PrivacyDialog tells apart.</li>
 * <li>The splash ad event keys (nf_value, nf_name, nf_id, nf_show, nf_auto, nf_time) are the ones
 * com.nf.splash.NFSplashAd writes for the same event.</li>
 * <li>The CMP keys are the preference keys FirebaseAnalyticsTracker.logCmpPopEvents reads.</li>
 * <li>ADMOB_PAM_CONFIG and USER_GROUP_RULES are both the remote-config key that
 * RemoteConfigManager hands to the AdMob adapter (EventPars.AdmobStrategyFriday), so the
 * value posted there and the value AdKeyValueManager reads are the same rules.</li>
 * <li>SPLASH_TIME (seconds) and PROMO_DIALOG (a JSON object with url, title, content,
 * CONFIRM_TEXT, CANCEL_TEXT and DELAY) are remote-config keys.</li>
 * <li>KEY_ANALYTICS_TYPE, KEY_STEP_NAME and KEY_TRACK_SENSOR are fields of the JSON the game
 * sends with JniService.onTrack, onTrackTimer and onEventCount; FLUSH_EVENT is the event name
 * after which the session is flushed.</li>
 * </ul>
 * None of these names ends in a type suffix (_int, _long, _double, _bool), so NFBundle stores
 * them unchanged.
 */
public class AnalyticsKeys {
    public static final String KEY_SUBSCRIBE = "subscribe";
    public static final String KEY_PRIVACY = "privacy";

    public static final String KEY_ANALYTICS_TYPE = "analytics_type";
    public static final String KEY_STEP_NAME = "step_name";
    public static final String KEY_TRACK_SENSOR = "track_sensor";
    public static final String FLUSH_EVENT = "flush_event";

    public static final String SPLASH_TIME = "splash_time";
    public static final String PROMO_DIALOG = "promo_dialog";
    public static final String CONFIRM_TEXT = "confirm_text";
    public static final String CANCEL_TEXT = "cancel_text";
    public static final String DELAY = "delay";

    public static final String ADMOB_PAM_CONFIG = EventPars.AdmobStrategyFriday;
    public static final String USER_GROUP_RULES = EventPars.AdmobStrategyFriday;

    public static final String CMP_FIRST_FLOW = "cmp_first_flow";
    public static final String CMP_FLOW = "cmp_pop_source";
    public static final String CMP_SHOW_RESULT = "cmp_pop_show";
    public static final String CMP_STATUS = "cmp_pop_status";

    public static final String EVENT_NAME = "nf_ad";
    public static final String BUNDLE_CATEGORY = "nf_platform";
    public static final String KEY_AD_TYPE = "nf_type";
    public static final String KEY_PARAM1 = "nf_param1";
    public static final String KEY_PARAM2 = "nf_param2";
    public static final String KEY_PARAM3 = "nf_param3";
    public static final String KEY_PARAM4 = "nf_param4";
    public static final String KEY_DURATION = "nf_duration";
    public static final String INIT_SUCCESS = "init_success";

    public static final String EVENT_KEY = "nf_value";
    public static final String ACTION_KEY = "nf_name";
    public static final String FIRST_SHOW_KEY = "nf_id";
    public static final String DELAY_KEY = "nf_show";
    public static final String AUTO_SHOW_KEY = "nf_auto";
    public static final String TIME_TEXT_KEY = "nf_time";
    public static final String EVENT_PARAMS = EVENT_KEY;
    public static final String EVENT_TYPE = ACTION_KEY;

    public static final String GAMES_EVENT = "nf_google_play_games";
    public static final String GAMES_ACTION = ACTION_KEY;
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String SHOW_LEADERBOARD_SUCCESS = "show_leaderboard_success";
    public static final String SHOW_LEADERBOARD_FAILED = "show_leaderboard_failed";
    public static final String SUBMIT_SCORE_SUCCESS = "submit_score_success";
    public static final String SUBMIT_SCORE_FAILED = "submit_score_failed";
}
