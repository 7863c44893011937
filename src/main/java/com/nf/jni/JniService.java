/*
 * Static entry points for the game, each forwarding to TaskRunner services (ad manager, analytics,
 * event bus, pay manager, host activity) or to the JniDelegate when one is set. The analytics
 * methods parse a JSON string into a pooled NFBundle and/or a JSONObject, then fan the event out
 * on the event bus by AnalyticsEvent target, and recycle the bundle after its last consumer.
 * customMethod and customMethodByString dispatch on a method name, handle known names here and
 * then, or instead, defer to the delegate. Methods that read the host activity depend on init
 * having stored it.
 */
package com.nf.jni;

import android.text.TextUtils;

import com.nf.base.AdProviderBase;
import com.nf.util.NFBundle;

import pay.PayManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.nf.util.AppInfoUtil;
import com.nf.util.DeviceUtil;
import ub.DeviceLevelUtil;
import util.StringUtil;
import ub.NotchUtil;

import app.log.AdLog;
import constants.AnalyticsKeys;
import core.TaskRunner;
import events.AnalyticsEvent;

public class JniService {
	/**
	 * Set by InitGame and never cleared in this class.
	 */
	public static boolean InitGameFished = false;

	/** The game screen hands itself to the bridge; the host keeps it. */
	public static void init(android.app.Activity activity) {
		TaskRunner.host().setActivity(activity);
	}

	public static void InitGame() {
		InitGameFished = true;
		AdLog.debug("nf_common", "InitGame");
	}

	public static String getAppVersion() {
		return AppInfoUtil.getVersionName();
	}

	public static String getChannel() {
		return AppInfoUtil.getChannelName();
	}

	public static boolean IsPad() {
		return AppInfoUtil.isPad(TaskRunner.host().getActivity());
	}

	public static void OnLoadConfigAd(String placementId){}

	public static void ShowConfigAd(String placementId){
		TaskRunner.getAdManager().showConfigAd(placementId);
	}

	public static void CloseConfigAd(String placementId){
		TaskRunner.getAdManager().closeConfigAd(placementId);
	}

	public static boolean CheckConfigAd(String placementId){
		return TaskRunner.getAdManager().checkConfigAd(placementId);
	}

	public static void onLoadAd(int inAdType, String inPlacementName) {
		TaskRunner.getAdManager().onLoadAd(inAdType, inPlacementName);
	}

	public static void closeAd(int inAdType) {
		TaskRunner.getAdManager().closeAd(inAdType);
	}

	public static boolean checkAd(int inAdType, String inAdParamsJson) {
		return TaskRunner.getAdManager().checkAd(inAdType, inAdParamsJson);
	}

	/**
	 * Goes to the delegate only when one is set and its IsShowAdCustomize flag is true. Otherwise
	 * the ad manager shows the ad at the given left/top position.
	 */
	public static void showAd(int inAdType, String inAdParamsJson, int left, int top) {
		if(JniDelegate.getDelegate() != null && JniDelegate.getDelegate().IsShowAdCustomize)
			JniDelegate.getDelegate().showAD(inAdType, inAdParamsJson, left, top);
		else
			TaskRunner.getAdManager().showAd(inAdType, inAdParamsJson, left, top);
	}

	public static void showAd(int inAdType, String inAdParamsJson) {
		if(JniDelegate.getDelegate() != null && JniDelegate.getDelegate().IsShowAdCustomize)
			JniDelegate.getDelegate().showAD(inAdType, inAdParamsJson);
		else
			TaskRunner.getAdManager().showAd(inAdType, inAdParamsJson);
	}

	public static void logException(Throwable e) {
		TaskRunner.getEventBus().post(AnalyticsEvent.FBCrashlytics, "LogException", e);
	}

	/**
	 * Copies each entry into the bundle as a string. A track-sensor entry whose value contains
	 * "true" is not copied; instead it marks the event for a ShuShuEvent TrackJson post of the
	 * full JSON. An empty string leaves the bundle empty and skips that post. Example: a bundle
	 * holding only the track-sensor key set to "true" logs an empty NFBundle but posts the whole
	 * JSON.
	 */
	@Deprecated
	public static void onEventCount(String key, String bundle) throws JSONException {
		int tracksensor_filter = 0;
		NFBundle nf_bundle = NFBundle.obtain();
		JSONObject bundleJson = null;
		if(!bundle.isEmpty()) {
			bundleJson = new JSONObject(bundle);
			Iterator iter = bundleJson.keys();

			while (iter.hasNext()) {
				String s = (String) iter.next();
				String value = bundleJson.getString(s);
				if(StringUtil.isEqual(s, AnalyticsKeys.KEY_TRACK_SENSOR) && value.contains("true")) {
					tracksensor_filter = 1;
				} else {
					nf_bundle.putString(s, value);
				}
			}
		}

		if(TaskRunner.getAnalytics() != null) TaskRunner.getAnalytics().logBundleEvent(key, nf_bundle);
		if(tracksensor_filter != 0)
			TaskRunner.getEventBus().post(AnalyticsEvent.ShuShuEvent, "TrackJson", key, bundleJson);

		// The flush check uses the event name alone, so it fires even when the bundle was empty.
		if(key.equals(AnalyticsKeys.FLUSH_EVENT)) TaskRunner.getEventBus().post(AnalyticsEvent.ShuShuEvent, "Flush");
		if(JniDelegate.getDelegate() != null) JniDelegate.getDelegate().onEventCount(key, nf_bundle);
		// Recycled last, after the analytics logger and the delegate have used it, so it must not
		// be touched afterward.
		nf_bundle.recycle();
	}

	/**
	 * Passes the raw JSON string, unparsed, both to the analytics user property and to the
	 * BytePlusEvent target.
	 */
	public static void onEventUserProperty(String key, String bundle) {
		if(TaskRunner.getAnalytics() != null) TaskRunner.getAnalytics().setUserProperty(key, bundle);
		TaskRunner.getEventBus().post(AnalyticsEvent.BytePlusEvent, "LogEvent_NFBundle", key, bundle);
	}

	/**
	 * Reads and strips the analytics-type key, then copies the other entries into the NFBundle
	 * with their own types. getInt throws JSONException if the key is absent or not numeric. An
	 * empty string keeps type 1 and leaves the JSON object null.
	 */
	public static void onTrack(String key, String bundle) throws JSONException {
		NFBundle nf_bundle = NFBundle.obtain();
		JSONObject bundleJsonObject = null;
		int analytics_type = 1;
		if(!bundle.isEmpty()) {
			bundleJsonObject = new JSONObject(bundle);
			analytics_type = bundleJsonObject.getInt(AnalyticsKeys.KEY_ANALYTICS_TYPE);
			bundleJsonObject.remove(AnalyticsKeys.KEY_ANALYTICS_TYPE);
			Iterator iter = bundleJsonObject.keys();
			while (iter.hasNext()) {
				String s = (String) iter.next();
				nf_bundle.putValue(s, bundleJsonObject.get(s));
			}
		}

		// Types 1 and 7 go to the analytics logger and may trigger a flush. Every type, known or
		// not, then reaches GameAnalytics.
		if(analytics_type == 1 || analytics_type == 7) {
			if(TaskRunner.getAnalytics() != null) TaskRunner.getAnalytics().logBundleEvent(key, nf_bundle);
			if(key.equals(AnalyticsKeys.FLUSH_EVENT)) TaskRunner.getEventBus().post(AnalyticsEvent.ShuShuEvent, "Flush");
		}
		TaskRunner.getEventBus().post(AnalyticsEvent.GameAnalytics, "EventNormal", key, nf_bundle, bundleJsonObject);
		// the analytics type picks which trackers also receive the event
		if (analytics_type == 2 || analytics_type == 3) {
			TaskRunner.getEventBus().post(AnalyticsEvent.ShuShuEvent, "TrackJson", key, bundleJsonObject);
			TaskRunner.getEventBus().post(AnalyticsEvent.DataTower, "TrackJson", key, bundleJsonObject);
		} else if (analytics_type == 5) {
			TaskRunner.getEventBus().post(AnalyticsEvent.TalkingData, "LogEvent_NFBundle", key, nf_bundle);
			TaskRunner.getEventBus().post(AnalyticsEvent.BytePlusEvent, "LogEvent_JSON", key, bundleJsonObject);
		} else if (analytics_type == 6) {
			TaskRunner.getEventBus().post(AnalyticsEvent.BytePlusEvent, "LogEvent_JSON", key, bundleJsonObject);
		} else if (analytics_type == 7) {
			TaskRunner.getEventBus().post(AnalyticsEvent.ShuShuEvent, "TrackJson", key, bundleJsonObject);
			TaskRunner.getEventBus().post(AnalyticsEvent.DataTower, "TrackJson", key, bundleJsonObject);
		}

		// The delegate sees the same bundle before it is recycled, whatever the type.
		if(JniDelegate.getDelegate() != null) JniDelegate.getDelegate().onEventCount(key, nf_bundle);
		nf_bundle.recycle();
	}

	public static void onTrackTimer(String key, String bundle) throws JSONException {
		JSONObject bundleJsonObject = null;
		String stepName = "";
		if(!bundle.isEmpty()) {
			bundleJsonObject = new JSONObject(bundle);
			// The type value is discarded; the call makes a missing or non-numeric type throw
			// JSONException before anything is posted.
			bundleJsonObject.getInt(AnalyticsKeys.KEY_ANALYTICS_TYPE);
			bundleJsonObject.remove(AnalyticsKeys.KEY_ANALYTICS_TYPE);
			stepName = bundleJsonObject.getString(AnalyticsKeys.KEY_STEP_NAME);
			// Removing both control keys leaves only the event's own properties for the two timer
			// posts. An empty bundle sends an empty step name and null JSON.
			bundleJsonObject.remove(AnalyticsKeys.KEY_STEP_NAME);
		}

		TaskRunner.getEventBus().post(AnalyticsEvent.DataTower, "TrackTimerJson", stepName, key, bundleJsonObject);
		TaskRunner.getEventBus().post(AnalyticsEvent.ShuShuEvent, "TrackTimerJson", stepName, key, bundleJsonObject);

	}

	public static void onUserProperty(String key, String bundle) throws JSONException {
		// Nothing is sent while the ad status disallows it, and customMethod's "AdBlocking" case
		// sets that flag.
		if(!TaskRunner.adStatus().isAllowed()) return;

		JSONObject bundleJsonObject = null;
		if(!bundle.isEmpty())bundleJsonObject = new JSONObject(bundle);

		// Each of the four keys maps to one operation sent to both ShuShuEvent and DataTower. Any
		// other key sends nothing, and an empty bundle sends a null object.
		if(StringUtil.isEqual(key, "userSet")){
			TaskRunner.getEventBus().post(AnalyticsEvent.ShuShuEvent,"UserPropertiesJson", bundleJsonObject);
			TaskRunner.getEventBus().post(AnalyticsEvent.DataTower,"UserPropertiesJson", bundleJsonObject);
		}else if(StringUtil.isEqual(key, "userSetOnce")){
			TaskRunner.getEventBus().post(AnalyticsEvent.ShuShuEvent,"UserPropertiesOnceJson", bundleJsonObject);
			TaskRunner.getEventBus().post(AnalyticsEvent.DataTower,"UserPropertiesOnceJson", bundleJsonObject);
		}else if(StringUtil.isEqual(key, "userAdd")){
			TaskRunner.getEventBus().post(AnalyticsEvent.ShuShuEvent,"UserPropertiesAddJson", bundleJsonObject);
			TaskRunner.getEventBus().post(AnalyticsEvent.DataTower,"UserPropertiesAddJson", bundleJsonObject);
		}else if(StringUtil.isEqual(key, "userPublic")){
			TaskRunner.getEventBus().post(AnalyticsEvent.ShuShuEvent,"LogActionPublicEventJson", bundleJsonObject);
			TaskRunner.getEventBus().post(AnalyticsEvent.DataTower,"LogActionPublicEventJson", bundleJsonObject);
		}

	}

	public static void OnProcessAction(String type, String action, String obj, String param, float result) {
		TaskRunner.recordAction();
	}

	public static void OnResourceAction(int type, String from, float coinNum, String itemName, String inGame) {
		TaskRunner.recordAction();
	}

	// unity SendMessage
	public static void UnitySendMessage(String game_object, String function, String param){
        // Without a delegate the message is dropped silently.
        if(JniDelegate.getDelegate() != null)
            JniDelegate.getDelegate().UnitySendMessage(game_object, function, param);
    }

	public static void InitSdk(int InSDKType) {
		AdLog.debug("nf_common", "InitSdk");
		// InitSdk is logged even when no delegate is set to receive it.
		if(JniDelegate.getDelegate() != null)
			JniDelegate.getDelegate().InitSdk(InSDKType);
	}

	/**
	 * Known names are handled here, and then the delegate's customMethod receives every name,
	 * known or not. The exception is a JSONException from parsing params: it is only logged and
	 * stops the method before the delegate call. Cases that call isEmpty or contains on params
	 * need it non-null.
	 */
	public static void customMethod(String method, String params) {
		try {
			switch (method) {
				case "SubmitScore": {
					JSONObject pJson = new JSONObject(params);
					String leaderBoardId = "";
					String callBack = "";
					// score_long is read even without a delegate, so a missing score throws and
					// skips the delegate. With no delegate, the leaderboard id and callback stay
					// empty.
					if(JniDelegate.getDelegate() != null) {
						leaderBoardId = JniDelegate.getDelegate().getLeaderBoardId(pJson.getInt("type_int"));
						callBack = pJson.has("callBackName") ? pJson.getString("callBackName") : "";
					}
					TaskRunner.getEventBus().post(AnalyticsEvent.GPGames,
							"SubmitScore", leaderBoardId, pJson.getLong("score_long"), callBack);
					break;
				}
				case "LeaderboardScores": {
					JSONObject pJson = null;
					String leaderBoardId = null;
					if (!StringUtil.isEmpty(params)) {
						pJson = new JSONObject(params);
						if(pJson.has("type_int") && JniDelegate.getDelegate() != null) {
							leaderBoardId = JniDelegate.getDelegate().getLeaderBoardId(pJson.getInt("type_int"));
						}
					}

					// With no params, no type_int or no delegate, the id stays null, so every
					// leaderboard is shown instead of one.
					if (StringUtil.isEmpty(leaderBoardId))
						TaskRunner.getEventBus().post(AnalyticsEvent.GPGames,
								"LeaderboardScores", "showAllLeaderboards");
					else
						TaskRunner.getEventBus().post(AnalyticsEvent.GPGames,
								"LeaderboardScores", "showLeaderboard", leaderBoardId);
					break;
				}
				// This case and the similar ones below send GPGames a group name, an action name
				// and the parsed params, or null when params is empty.
				case "LoadTopScores": {
					JSONObject pJson = null;
					if (!StringUtil.isEmpty(params)) pJson = new JSONObject(params);
					TaskRunner.getEventBus().post(AnalyticsEvent.GPGames,
							"LeaderboardScores", "loadTopScores", pJson);
					break;
				}
				case "GetLeaderboardPlayIcon": {
					JSONObject pJson = null;
					if (!StringUtil.isEmpty(params)) pJson = new JSONObject(params);
					TaskRunner.getEventBus().post(AnalyticsEvent.GPGames,
							"LeaderboardScores", "getLeaderboardPlayIcon", pJson);
					break;
				}
				case "LoadCurrentPlayerScore": {
					JSONObject pJson = null;
					if (!StringUtil.isEmpty(params)) pJson = new JSONObject(params);
					TaskRunner.getEventBus().post(AnalyticsEvent.GPGames,
							"LeaderboardScores", "loadCurrentPlayerScore", pJson);
					break;
				}
				case "LoadPlayerCenteredScores": {
					JSONObject pJson = null;
					if (!StringUtil.isEmpty(params)) pJson = new JSONObject(params);
					TaskRunner.getEventBus().post(AnalyticsEvent.GPGames,
							"LeaderboardScores", "loadPlayerCenteredScores", pJson);
					break;
				}
				case "ShowSavedGamesUI":
					TaskRunner.getEventBus().post(AnalyticsEvent.GPGames,
							"GPSavedGames", "ShowSavedGamesUI");
					break;
				case "WriteSnapshot": {
					JSONObject pJson = null;
					if (!StringUtil.isEmpty(params)) pJson = new JSONObject(params);
					TaskRunner.getEventBus().post(AnalyticsEvent.GPGames,
							"GPSavedGames", "WriteSnapshot", pJson);
					break;
				}
				case "ResolvedSnapshot": {
					JSONObject pJson = null;
					if (!StringUtil.isEmpty(params)) pJson = new JSONObject(params);
					TaskRunner.getEventBus().post(AnalyticsEvent.GPGames,
							"GPSavedGames", "ResolvedSnapshot", pJson);
					break;
				}
				case "LoadSnapshot": {
					JSONObject pJson = null;
					if (!StringUtil.isEmpty(params)) pJson = new JSONObject(params);
					TaskRunner.getEventBus().post(AnalyticsEvent.GPGames,
							"GPSavedGames", "LoadSnapshot", pJson);
					break;
				}
				case "GotoReview":
					TaskRunner.getEventBus().post(AnalyticsEvent.GooglePlayCore, "GotoReview", params);
					break;
				// Wraps the text in a new Exception so the crash reporter gets a throwable;
				// LogExceptionStr sends the plain string instead.
				case "LogException":
					TaskRunner.getEventBus().post(AnalyticsEvent.FBCrashlytics,
							"LogException", new Exception(params));
					break;
				case "LogExceptionStr":
					TaskRunner.getEventBus().post(AnalyticsEvent.FBCrashlytics, "LogExceptionStr", params);
					break;
				case "LogPerfStart":
					TaskRunner.getEventBus().post(AnalyticsEvent.FBCrashlytics, "LogPerfStart", params);
					break;
				case "LogPerfStop":
					TaskRunner.getEventBus().post(AnalyticsEvent.FBCrashlytics, "LogPerfStop", params);
					break;
				case "LogNormal":
					TaskRunner.getEventBus().post(AnalyticsEvent.FBCrashlytics, "LogNormal", params);
					break;
				case "LocalNotification":
					TaskRunner.getEventBus().post(AnalyticsEvent.LocalNotification, "ShareText", params);
					break;
				case "ShowSplashStatus":
					// parseBoolean yields true only for "true" in any case, so "1" or "yes"
					// disables the splash.
					boolean isShowSS = Boolean.parseBoolean(params);
					TaskRunner.host().setSplashEnabled(isShowSS);
					break;
				case "checkSubs":
					PayManager pay = TaskRunner.adapterManager().getPayManager();
					if(pay != null) pay.reload();
					break;
				case "AdBlocking":
					// An empty string leaves the ad status unchanged. Any non-empty value other
					// than "true" (in any case) sets it to false, which also makes onUserProperty
					// return early.
					if (!params.isEmpty()) {
						boolean allow = Boolean.parseBoolean(params);
						TaskRunner.adStatus().setAllowed(allow);
					}
					break;
				case "ShowAutoDialog":
					JSONObject autoJsonObject = new JSONObject(params);
					TaskRunner.getEventBus().post(AnalyticsEvent.LocalNotification, "ShowAutoDialog", autoJsonObject);
					break;
				case "GotoAutoPermission":
					JSONObject gotoAutoJsonObject = new JSONObject(params);
					TaskRunner.getEventBus().post(AnalyticsEvent.LocalNotification, "GotoAutoPermission", gotoAutoJsonObject);
					break;
				case "PrivacyPolicy":
					// Without config the switch exits, but the delegate is still called below.
					if (TaskRunner.getConfig() == null) break;
					String strUrl = "";
					// Only the subscribe and privacy keys map to config URLs. Any other params
					// leaves the URL empty, so nothing loads.
					if (StringUtil.isEqual(params, AnalyticsKeys.KEY_SUBSCRIBE)) {
						strUrl = TaskRunner.getConfig().GetOtherString("lib_subscribe_url");
					} else if (StringUtil.isEqual(params, AnalyticsKeys.KEY_PRIVACY)) {
						strUrl = TaskRunner.getConfig().GetOtherString("lib_privacy_policy");
					}

					if(!TextUtils.isEmpty(strUrl)) {
						TaskRunner.host().loadAdAsync(strUrl, params);
					}
					break;
				case "CMPPolicy":
					AdProviderBase provider = (AdProviderBase) TaskRunner.adapterManager().getSdkAdapter("nf_google_cmp");
					if (provider != null) {
						// "request" is tested first, so params containing both words shows the
						// provider rather than releasing it.
						if (params.contains("request")) {
							provider.show(TaskRunner.host().getActivity(), 1, null);
						} else if (params.contains("reset")) {
							provider.release();
						}
					}
					break;
			}
			// Reached after every case, including unknown names, because the switch has no
			// default.
			if (JniDelegate.getDelegate() != null) JniDelegate.getDelegate().customMethod(method, params);
		}
		catch (JSONException e) { AdLog.error("nf_common", "customMethod error:" + e.getMessage()); }
	}

	
	/**
	 * Unlike customMethod, this consults the delegate only for names not handled here, and a
	 * JSONException reaches the caller. An unhandled name with no delegate returns an empty
	 * string.
	 */
	public static String customMethodByString(String method, String params) throws JSONException {
		String result = "";
		switch (method){
			case "ExitGame":
				// The method name itself selects the event target, so it must match an
				// AnalyticsEvent constant, or valueOf throws IllegalArgumentException. A null
				// reply leaves the result empty.
				Object obj = TaskRunner.getEventBus().request(AnalyticsEvent.valueOf(method), params);
				if (obj != null) { result = obj.toString(); }
				break;
			case "CMPPolicy":
				AdProviderBase provider = (AdProviderBase)TaskRunner.adapterManager().getSdkAdapter("nf_google_cmp");
				// Returns "Obtained" only when params is "consentStatus" and the provider reports
				// available; every other case returns "0".
				if(provider != null && StringUtil.isEqual(params, "consentStatus")){
					if(provider.isAvailable()) result = "Obtained";
				}
				if(TextUtils.isEmpty(result)) result = "0";
				break;
			case "GetShareFilePath":
				// Always the literal text "null", not a Java null.
				result = "null";
				break;
			case "CheckRomHadAutoStart":
				Object obj2 = TaskRunner.getEventBus().request(AnalyticsEvent.LocalNotification, "GotoAutoPermission", params);
				if (obj2 != null) { result = obj2.toString(); }
				break;
			case "GetDeviceLevel":
				// Values 2, 1 and 0 are logged as high, mid and low, and any other value is
				// returned without logging. Example: level 1 returns "1".
				final int level = DeviceLevelUtil.getDeviceLevel(TaskRunner.host().getActivity());
				switch (level) {
					case 2:
						AdLog.debug("nf_common", "DeviceThemis DeviceThemis.DEVICE_LEVEL_HIGH");
						break;
					case 1:
						AdLog.debug("nf_common", "DeviceThemis DeviceThemis.DEVICE_LEVEL_MID");
						break;
					case 0:
						AdLog.debug("nf_common", "DeviceThemis DeviceThemis.DEVICE_LEVEL_LOW");
						break;
				}
				result = String.valueOf(level);
				break;
			case "CheckPermission":
				JSONObject pJson = new JSONObject(params);
				// params must be a JSON object with a permission string, and the boolean comes
				// back as "true" or "false".
				result = JniService.CheckPermission(pJson.getString("permission")) ? "true" : "false";
				break;
			case "PrivacyPolicy":
				// A missing config or an unrecognised key returns an empty string, unlike
				// CMPPolicy's "0" fallback.
				if (TaskRunner.getConfig() == null) break;
				if (StringUtil.isEqual(params, AnalyticsKeys.KEY_SUBSCRIBE)) {
					result = TaskRunner.getConfig().GetOtherString("lib_subscribe_url");
				} else if (StringUtil.isEqual(params, AnalyticsKeys.KEY_PRIVACY)) {
					result = TaskRunner.getConfig().GetOtherString("lib_privacy_policy");
				}
				break;
			case "GetAppVersion":
				result = JniService.getAppVersion();
				break;
			default:
				if(JniDelegate.getDelegate() != null)
					result = JniDelegate.getDelegate().customMethodByString(method, params);
				break;
		}
		return result;
	}

	public static boolean CheckPermission(String permission) {
		// Reads the host activity, so it depends on init having stored one.
		return DeviceUtil.checkPermission(TaskRunner.host()
				.getActivity(), permission);
	}

	public static boolean IsDebug(){
		return AdLog.isDebugEnabled();	}

	public static boolean isIphoneX() {
		return NotchUtil.hasNotch(TaskRunner.host().getActivity());
	}

	/**
	 * With payMode 1, subscription 1 calls buy, 2 calls subscribe, and any other value buys
	 * nothing; other pay modes always call pay. Example: payMode 0 with subscription 2 calls
	 * pay(shopId). The delegate's toPay runs afterward whether or not a pay manager exists.
	 */
	public static void toPay(int shopId, int subscription) {
		PayManager pay = TaskRunner.adapterManager().getPayManager();
		if(pay != null){
			if(pay.payMode == 1){
				if(subscription == 1) {
					pay.buy(shopId);
				} else if(subscription == 2) {
					pay.subscribe(shopId);
				}
			} else {
				pay.pay(shopId);
			}
		}

		if(JniDelegate.getDelegate() != null) {
			JniDelegate.getDelegate().toPay(shopId, subscription);
		}
	}

	/**
	 * When a delegate is set, it fully replaces the event bus. Only without one is the request
	 * sent to the AnalyticsEvent named by methodKey, where valueOf throws IllegalArgumentException
	 * for an unknown name. A null reply becomes an empty string.
	 */
	public static String customMethodByString(String methodKey, String methodVal, String methodTriggerVal) {
		if (JniDelegate.getDelegate() != null) { return JniDelegate.getDelegate().customMethodByString(methodKey, methodVal, methodTriggerVal); }
		Object obj = TaskRunner.getEventBus().request(AnalyticsEvent.valueOf(methodKey), methodVal, methodTriggerVal);
		if (obj != null) { return obj.toString(); } else { return ""; }
	}

	/**
	 * Same either-or rule as the three-argument customMethodByString, but it posts without waiting
	 * for a reply.
	 */
	public static void customMethod(String methodKey, String methodVal, String methodTriggerVal) {
		if (JniDelegate.getDelegate() != null) {
			JniDelegate.getDelegate().customMethod(methodKey, methodVal, methodTriggerVal);
		} else { TaskRunner.getEventBus().post(AnalyticsEvent.valueOf(methodKey), methodVal, methodTriggerVal); }
	}

}
