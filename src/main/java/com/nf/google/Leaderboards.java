/*
 * Wraps the Play Games leaderboards client for callers that name time spans and collections by
 * strings and identify results by a callback name. Each load or submit call converts the strings
 * to LeaderboardVariant constants, starts an asynchronous task and forwards the outcome to the
 * static LeaderboardCallBack methods together with that name. The show methods launch the platform
 * leaderboard screens and set the host's pendingExternalLaunch flag. Player icon URIs are kept in
 * a map keyed by player id. The client is created on first use and reused after that.
 */
package com.nf.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnSuccessListener;
import com.nf.constant.NFMessageType;
import com.nf.google.data.LeaderboardCallBack;
import com.nf.google.data.PlayerUriData;
import com.nf.util.NFBundle;
import com.nf.util.debug.NFDebug;

import java.util.HashMap;

import events.AnalyticsEvent;

import constants.AnalyticsKeys;

import core.TaskRunner;

public class Leaderboards {
	private static final String TAG = "nf_google_play_games";

	private final Activity mActivity;
	/**
	 * Created lazily by getLeaderboardsClient; read it only through that method, never directly.
	 */
	LeaderboardsClient mLeaderboardsClient;
	/**
	 * Player id to icon holder. A key may map to null; addPlayerUri then replaces that entry with
	 * a new holder.
	 */
	HashMap<String, PlayerUriData> mPlayerUriDatas;

	public Leaderboards(Activity activity) {
		super();
		mActivity = activity;
		mPlayerUriDatas = new HashMap<>();
	}

	@SuppressLint("VisibleForTests")
	private int convertCollection(String value) {
		// Only these two exact strings are accepted. Any other value, including null, throws, and
		// the calling load method fails before any request is sent.
		if ("CollectionType.COLLECTION_PUBLIC".equals(value))
			return LeaderboardVariant.COLLECTION_PUBLIC;
		else if ("CollectionType.COLLECTION_FRIENDS".equals(value))
			return LeaderboardVariant.COLLECTION_FRIENDS;
		throw new RuntimeException("Unknown time span...");
	}

	@SuppressLint("VisibleForTests")
	private int convertTimeSpan(String value) {
		// A switch on a null String throws NullPointerException, so a null span fails here as
		// well.
		switch (value) {
			case "TimeSpan.TIME_SPAN_ALL_TIME":
				return LeaderboardVariant.TIME_SPAN_ALL_TIME;
			case "TimeSpan.TIME_SPAN_WEEKLY":
				return LeaderboardVariant.TIME_SPAN_WEEKLY;
			case "TimeSpan.TIME_SPAN_DAILY":
				return LeaderboardVariant.TIME_SPAN_DAILY;
			default:
				throw new RuntimeException("Unknown time span...");
		}
	}

	private LeaderboardsClient getLeaderboardsClient() {
		if (mLeaderboardsClient == null) {
			mLeaderboardsClient = PlayGames.getLeaderboardsClient(mActivity);
		}
		return mLeaderboardsClient;
	}

	/**
	 * A failure goes to the same static entry point as a success, with false and null data, so
	 * callers handle both outcomes in one place.
	 */
	private void loadCurrentPlayerScoreFailHandler(String callbackName) {
		LeaderboardCallBack.loadCurrentPlayerScoreSuccessHandler(false, null, callbackName);
	}

	@SuppressLint("VisibleForTests")
	private OnSuccessListener<AnnotatedData<LeaderboardScore>> loadCurrentPlayerScoreSuccessHandler(final String callBack) {
		// Each listener captures its own callback name, so concurrent requests deliver results to
		// the caller that asked for them.
		return annotatedLeaderboardScore -> LeaderboardCallBack.loadCurrentPlayerScoreSuccessHandler(true, annotatedLeaderboardScore, callBack);
	}

	private void loadPlayerCenteredScoresFailHandler(String callbackName) {
		LeaderboardCallBack.loadPlayerCenteredScoresCallBack(false, null, callbackName);
	}

	private OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>> loadPlayerCenteredScoresSuccessHandler(final String callBack) {
		return annotatedLeaderboardScores -> LeaderboardCallBack.loadPlayerCenteredScoresCallBack(true, annotatedLeaderboardScores, callBack);
	}

	private void loadTopScoresFailHandler(String callbackName) {
		LeaderboardCallBack.loadPlayerCenteredScoresCallBack(false, null, callbackName);
	}

	private OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>> loadTopScoresSuccessHandler(final String callBack) {
		return annotatedLeaderboardScores -> LeaderboardCallBack.loadPlayerCenteredScoresCallBack(true, annotatedLeaderboardScores, callBack);
	}

	/**
	 * A repeated call for the same id reuses the existing holder and overwrites its URI, so the
	 * last URI wins.
	 */
	public void addPlayerUri(String id, Uri uri) {
		PlayerUriData userData;
		if (mPlayerUriDatas.containsKey(id)) {
			userData = mPlayerUriDatas.get(id);
			if (userData == null) {
				userData = new PlayerUriData();
				mPlayerUriDatas.replace(id, userData);
			}
		} else {
			userData = new PlayerUriData();
			mPlayerUriDatas.put(id, userData);
		}
		userData.scoreHolderIconImageUri = uri;
	}

	/**
	 * Returns null in three cases: an unknown id, an id mapped to null, and a holder whose URI was
	 * never set or was set to null.
	 */
	public Uri getPlayerIconUri(String id) {
		if (mPlayerUriDatas.containsKey(id)) {
			PlayerUriData userData = mPlayerUriDatas.get(id);
			if (userData == null) {
				return null;
			} else {
				return userData.scoreHolderIconImageUri;
			}
		} else {
			return null;
		}
	}

	public void loadCurrentPlayerScore(String leaderboardId, String spanValue, String collectionValue, String
			callbackName) {
		// The conversions run before the request is issued. For example,
		// "TimeSpan.TIME_SPAN_WEEKLY" with "CollectionType.COLLECTION_FRIENDS" becomes
		// TIME_SPAN_WEEKLY and COLLECTION_FRIENDS, while a misspelled value throws to the caller
		// and neither listener ever fires.
		getLeaderboardsClient()
				.loadCurrentPlayerLeaderboardScore(leaderboardId, convertTimeSpan(spanValue), convertCollection
						(collectionValue))
				.addOnSuccessListener(loadCurrentPlayerScoreSuccessHandler(callbackName))
				.addOnFailureListener(e -> {
					NFDebug.LogE(TAG, "Could not fetch leaderboard player centered (retrieve failure)" + e);
					loadCurrentPlayerScoreFailHandler(callbackName);
				});
	}

	public void loadPlayerCenteredScores(String leaderboardId, String spanValue, String collectionValue, int num,
	                                     boolean isForce, String callbackName) {
		// num is passed as the result count and isForce as the client's force-reload flag.
		getLeaderboardsClient()
				.loadPlayerCenteredScores(leaderboardId, convertTimeSpan(spanValue), convertCollection(collectionValue),
						num, isForce)
				.addOnSuccessListener(loadPlayerCenteredScoresSuccessHandler(callbackName))
				.addOnFailureListener(e -> {
					NFDebug.LogE(TAG, "Could not fetch leaderboard player centered (retrieve failure)" + e);
					loadPlayerCenteredScoresFailHandler(callbackName);
				});
	}

	public void loadTopScores(String leaderboardId, String spanValue, String collectionValue, int num, boolean
			isForce, String callbackName) {
		getLeaderboardsClient()
				.loadTopScores(leaderboardId, convertTimeSpan(spanValue), convertCollection(collectionValue), num,
						isForce)
				.addOnSuccessListener(loadTopScoresSuccessHandler(callbackName))
				.addOnFailureListener(e -> {
					NFDebug.LogE(TAG, "Could not fetch leaderboard top scores (retrieve failure)" + e);
					loadTopScoresFailHandler(callbackName);
				});
	}

	public void showAllLeaderboards() {
		getLeaderboardsClient()
				.getAllLeaderboardsIntent()
				.addOnSuccessListener(intent -> {
					try {
						// The request code lets the activity's result handling tell the
						// all-leaderboards screen from a single leaderboard (RC_LEADERBOARD_UI).
						mActivity.startActivityForResult(intent, NFMessageType.RC_ALL_LEADERBOARD_UI);
						// This is set only when startActivityForResult returned normally. If the
						// launch throws, the flag is left unchanged and the error is only logged.
						TaskRunner.host().pendingExternalLaunch = true;
					} catch (Exception e) {
						NFDebug.LogE(TAG, e);
					}
				}).addOnFailureListener(e -> NFDebug.LogE(TAG, "showAllLeaderboards error" + e));
	}

	public void showLeaderboard(String leaderboardId) {
		getLeaderboardsClient()
				.getLeaderboardIntent(leaderboardId)
				.addOnSuccessListener(intent -> {
					try {
						mActivity.startActivityForResult(intent, NFMessageType.RC_LEADERBOARD_UI);
						TaskRunner.host().pendingExternalLaunch = true;
						// The success analytics event is logged only after the launch succeeded;
						// an exception skips it.
						NFBundle nfBundle = NFBundle.create(AnalyticsKeys.GAMES_ACTION, AnalyticsKeys.SHOW_LEADERBOARD_SUCCESS);
						TaskRunner.getEventBus().logEvent(AnalyticsEvent.FirebaseEvent, AnalyticsKeys.GAMES_EVENT, nfBundle);
					} catch (Exception e) {
						NFDebug.LogE(TAG, e);
					}
				})
				.addOnFailureListener(e -> {
					// A failure to obtain the intent is logged and recorded as a separate
					// analytics event.
					NFDebug.LogE(TAG, e);
					NFBundle nfBundle = NFBundle.create(AnalyticsKeys.GAMES_ACTION, AnalyticsKeys.SHOW_LEADERBOARD_FAILED);
					TaskRunner.getEventBus().logEvent(AnalyticsEvent.FirebaseEvent, AnalyticsKeys.GAMES_EVENT, nfBundle);
				});
	}

	public void showLeaderboards(String leaderboardId) {
		// Unlike showLeaderboard, this does nothing unless the manager reports ready and an
		// activity exists. It also has no failure listener, no exception handling and no
		// analytics.
		if (GoogleGamesMgr.getInstance().isReady() && mActivity != null) {
			getLeaderboardsClient()
					.getLeaderboardIntent(leaderboardId)
					.addOnSuccessListener(intent -> {
						mActivity.startActivityForResult(intent, NFMessageType.RC_LEADERBOARD_UI);
						TaskRunner.host().pendingExternalLaunch = true;
					});
		}
	}

	public void submitScore(String leaderboardId, long score, final String callbackName) {
		NFDebug.LogI(TAG, "Submitting leaderboard, id: " + leaderboardId + "; " +
				"score: " + score);
		// The score is sent immediately. The caller's callback is notified before the analytics
		// event is logged, on both the success and the failure path.
		getLeaderboardsClient().submitScoreImmediate(
				leaderboardId,
				score)
				.addOnSuccessListener(scoreSubmissionData -> {
					LeaderboardCallBack.SubmitScoreImmediateCallBack(true, scoreSubmissionData, callbackName);
					NFBundle nfBundle = NFBundle.create(AnalyticsKeys.GAMES_ACTION, AnalyticsKeys.SUBMIT_SCORE_SUCCESS);
					TaskRunner.getEventBus().logEvent(AnalyticsEvent.FirebaseEvent, AnalyticsKeys.GAMES_EVENT, nfBundle);
				})
				.addOnFailureListener(e -> {
					NFDebug.LogE(TAG, "Could not submit leaderboard=" + e);
					LeaderboardCallBack.SubmitScoreImmediateCallBack(false, null, callbackName);
					NFBundle nfBundle = NFBundle.create(AnalyticsKeys.GAMES_ACTION, AnalyticsKeys.SUBMIT_SCORE_FAILED);
					TaskRunner.getEventBus().logEvent(AnalyticsEvent.FirebaseEvent, AnalyticsKeys.GAMES_EVENT, nfBundle);
				});
	}

}
