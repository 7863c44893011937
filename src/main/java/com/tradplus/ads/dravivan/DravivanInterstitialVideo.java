/*
 * Adapts the Dravivan SDK's rewarded video ad to the TradPlus reward adapter contract, keyed by a
 * placement id read from the ext map. loadCustomAd reads the placement id, the always_reward flag
 * and any bidding payload, then registers the load listener in InterstitialCallbackRouter. It
 * initialises the SDK through DravivanInitManager, and only after init succeeds does requestAd
 * install the SDK listener and start the load. SDK events are forwarded through listeners fetched
 * from the router by placement id. The reward is not sent when the SDK reports it; it is sent on
 * close, just before onAdClosed. showAd must follow a completed load, and clean destroys the ad
 * and its router entries.
 */
package com.tradplus.ads.dravivan;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dravivan.sdk.ad.video.RewardedVideoAd;
import com.dravivan.sdk.ad.video.RewardedVideoListener;
import com.dravivan.sdk.core.DravivanAds;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.HashMap;
import java.util.Map;

public class DravivanInterstitialVideo extends TPRewardAdapter {
    private static final String TAG = "DravivanRewardedVideo";
    /**
     * Set by the SDK's rewarded callback and read when the ad closes; nothing in this class sets
     * it back to false.
     */
    private boolean hasGrantedReward = false;
    /**
     * True only when ext carries always_reward equal to 1; it lets onReward fire on close even if
     * the SDK never reported a reward.
     */
    private boolean alwaysRewardUser;

    /**
     * Set by getBiddingToken or loadCustomAd and used as the key for every SDK and router call
     * afterwards.
     */
    private String mPlacementId;
    /**
     * Bidding payload; when it is non-empty, requestAd loads with it instead of the plain load.
     */
    private String payload;

    // local callback
    private InterstitialCallbackRouter mCallbackRouter;

    @Override
    public String getNetworkName() {
        return "vallaNia";
    }

    //sdk bidding token
    @Override
    public void getBiddingToken(final Context context, final Map<String, String> ext, final Map<String, Object> config, final TPBaseAdapter.OnS2STokenListener s2sTokenListener) {

        if (ext != null && ext.size() > 0) {
            mPlacementId = ext.get("placementId");
        }

        // Read before initSDK, so only the call that actually performed the first initialisation
        // reports sendInitRequest(true, ...).
        final boolean initSuccess = DravivanAds.isInit();
        DravivanInitManager.getInstance().initSDK(context, config, ext, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                if (!initSuccess) {
                    DravivanInitManager.getInstance().sendInitRequest(true, "2");
                }

                // The token and the time_stamp entry share this one value, so the receiver sees
                // the exact timestamp the token was built with.
                long timestamp = System.currentTimeMillis();
                String biddingToken = DravivanAds.getBiddingToken(mPlacementId, timestamp);
                Log.i(TAG, "biddingToken: " +biddingToken);
                Map<String, Object> tokenMap = new HashMap<>();
                tokenMap.put("time_stamp", timestamp);
                s2sTokenListener.onTokenResult(biddingToken, tokenMap);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // On init failure the listener still gets an answer, with an empty token and a
                // null map.
                DravivanInitManager.getInstance().sendInitRequest(false, "2");
                //Token获取失败回调
                s2sTokenListener.onTokenResult("", null);
            }
        });
    }

    @Override
    public String getNetworkVersion() {
        return DravivanAds.getSDKVersion();
    }

    //Judge whether have cache
    @Override
    public boolean isReady() {
        // Short-circuits on a null id, so the SDK is asked only after a placement id has been
        // stored.
        return mPlacementId != null && RewardedVideoAd.isReady(mPlacementId);
    }

    @Override
    public void loadCustomAd(final Context context, final Map<String, Object> config, final Map<String, String> ext) {

        // No listener means no way to report a result, so nothing is loaded.
        if (this.mLoadAdapterListener == null) {
            return;
        }

        if (ext != null && ext.size() > 0) {

            mPlacementId = ext.get("placementId");
            if (!TextUtils.isEmpty(ext.get("always_reward"))){
                // Integer.parseInt throws NumberFormatException on non-numeric text; "1" gives
                // true and "0" or "2" give false.
                alwaysRewardUser = Integer.parseInt(ext.get("always_reward")) == 1;
            }

            // An absent or empty payload keeps whatever an earlier load stored.
            if (!TextUtils.isEmpty(ext.get("Bidding-Payload"))){
                payload = ext.get("Bidding-Payload");
            }

            // put load listener to load callback router
            mCallbackRouter = InterstitialCallbackRouter.getInstance();
            // Registered before init so the SDK callbacks set in requestAd can find this listener
            // by placement id when the load finishes.
            mCallbackRouter.addListener(mPlacementId, mLoadAdapterListener);

            // requestAd is called only on init success; on failure the load listener receives the
            // init code and message instead.
            DravivanInitManager.getInstance().initSDK(context, config, ext, new TPInitMediation.InitCallback() {
                @Override
                public void onFailed(final String code, final String message) {
                    if (mLoadAdapterListener != null) {
                        TPError tpError = new TPError("Third-party network SDK failed to init");
                        tpError.setErrorCode(code);
                        tpError.setErrorMessage(message);
                        mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                    }
                }

                @Override
                public void onSuccess() {
                    requestAd();
                }
            });
        } else {
            // Reached when ext is null or empty, so no placement id is available.
            mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
        }
    }

    private void requestAd() {
        // Installed before loadAd so events from this request are caught; each callback looks up
        // its listener in the router when the event fires.
        RewardedVideoAd.setAdListener(mPlacementId, new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdLoadSuccess(String placementId) {
                Log.i(TAG, "onRewardedVideoAdLoadSuccess: ");
                if (mCallbackRouter.getListener(mPlacementId) != null) {
                    mCallbackRouter.getListener(mPlacementId).loadAdapterLoaded(null);
                }
            }

            @Override
            public void onRewardedVideoAdLoadFailed(String placementId, com.dravivan.sdk.ad.utils.error.Error error) {
                Log.i(TAG, "onRewardedVideoAdLoadFailed: ");
                TPError tpError = new TPError("Third-party network failed to provide an ad.");
                // A null SDK error still produces a load failure, only without a code or message.
                if (error!=null){
                    String message = error.getMessage();
                    tpError.setErrorCode(""+error.getCode());
                    tpError.setErrorMessage(message);
                    Log.i(TAG, "error："+error.toString());
                }
                if (mCallbackRouter.getListener(mPlacementId) != null) {
                    mCallbackRouter.getListener(mPlacementId).loadAdapterLoadFailed(tpError);
                }
            }

            @Override
            public void onRewardedVideoAdShowed(String placementId) {
                Log.i(TAG, "onRewardedVideoAdShowed: ");
                if (mCallbackRouter.getShowListener(mPlacementId) !=null){
                    mCallbackRouter.getShowListener(mPlacementId).onAdShown();
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(String placementId, com.dravivan.sdk.ad.utils.error.Error error) {
                Log.i(TAG, "onRewardedVideoAdShowFailed: ");
                TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                if (error!=null){
                    String message = error.getMessage();
                    tpError.setErrorCode(""+error.getCode());
                    tpError.setErrorMessage(message);
                    Log.i(TAG, "error："+error.toString());
                }
                if (mCallbackRouter.getShowListener(mPlacementId) !=null){
                    mCallbackRouter.getShowListener(mPlacementId).onAdVideoError(tpError);
                }
            }

            @Override
            public void onRewardedVideoAdStarted(String placementId) {
                Log.i(TAG, "onRewardedVideoAdStarted: ");
                if (mCallbackRouter.getShowListener(mPlacementId) !=null){
                    mCallbackRouter.getShowListener(mPlacementId).onAdVideoStart();
                }
            }

            @Override
            public void onRewardedVideoAdCompleted(String placementId) {
                Log.i(TAG, "onRewardedVideoAdCompleted: ");
                if (mCallbackRouter.getShowListener(mPlacementId) !=null){
                    mCallbackRouter.getShowListener(mPlacementId).onAdVideoEnd();
                }
            }

            // Only records the grant; the onReward callback is held back until the close event.
            @Override
            public void onRewardedVideoAdRewarded(String placementId) {
                Log.i(TAG, "onRewardedVideoAdRewarded: ");
                hasGrantedReward = true;

            }

            @Override
            public void onRewardedVideoAdClicked(String placementId) {
                Log.i(TAG, "onRewardedVideoAdClicked: ");
                if (mCallbackRouter.getShowListener(mPlacementId) !=null){
                    mCallbackRouter.getShowListener(mPlacementId).onAdVideoClicked();
                }
            }

            @Override
            public void onRewardedVideoAdClosed(String placementId) {
                Log.i(TAG, "onRewardedVideoAdClosed: ");
                if (mCallbackRouter.getShowListener(mPlacementId) !=null){
                    // onReward comes before onAdClosed when either flag holds; for example, a user
                    // who closes early with always_reward set to 1 is still rewarded, while with
                    // always_reward 0 and no SDK reward only onAdClosed fires.
                    if (hasGrantedReward || alwaysRewardUser) {
                        mCallbackRouter.getShowListener(mPlacementId).onReward();
                    }
                    mCallbackRouter.getShowListener(mPlacementId).onAdClosed();
                }
            }
        });
        // A bid-won load with payload "abc" calls loadAd(id, "abc"); with no payload the plain
        // loadAd(id) is used.
        if (!TextUtils.isEmpty(payload)){
            RewardedVideoAd.loadAd(mPlacementId,payload);
        }else {
            RewardedVideoAd.loadAd(mPlacementId);
        }
    }

    @Override
    public void showAd() {
        // put show listener to show callback router
        if (mCallbackRouter != null && mShowListener != null) {
            // Added before the readiness check so the SDK's show, reward and close events can
            // reach this listener through the router.
            mCallbackRouter.addShowListener(mPlacementId, mShowListener);
        }

        // When no ad is cached the show listener gets an error and the SDK's showAd is skipped.
        if (!RewardedVideoAd.isReady(mPlacementId)) {
            if (mShowListener != null) {
                mShowListener.onAdVideoError(new TPError("5"));
            }
            return;
        }

        RewardedVideoAd.showAd(mPlacementId);
    }

    @Override
    public void clean() {
        // Without a placement id there is nothing to destroy; router entries are removed only if a
        // load set mCallbackRouter.
        if (mPlacementId != null) {
            RewardedVideoAd.destroy(mPlacementId);
            if (mCallbackRouter != null) {
                mCallbackRouter.removeListeners(mPlacementId);
            }
        }
    }
}
