/*
 * Adapts the Dravivan SDK's interstitial ad to the TradPlus interstitial adapter contract, keyed
 * throughout by a placement id read from the ext map. loadCustomAd stores that id, registers the
 * load listener with the shared InterstitialCallbackRouter and initialises the SDK through
 * DravivanInitManager. Once init succeeds, requestAd installs an SDK listener and starts the load.
 * Each SDK event looks up its listener in the router by placement id, so load events reach the
 * listener added at load time and show events reach the one added in showAd. clean destroys the
 * SDK ad and drops the router entries for that placement.
 */
package com.tradplus.ads.dravivan;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dravivan.sdk.ad.interstitial.InterstitialAd;
import com.dravivan.sdk.ad.interstitial.InterstitialAdListener;
import com.dravivan.sdk.core.DravivanAds;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.HashMap;
import java.util.Map;

public class DravivanInterstitial extends TPInterstitialAdapter {
    private static final String TAG = "DravivanInterstitial";
    /**
     * Set by getBiddingToken or loadCustomAd from the placementId entry of ext, and used as the
     * key for every later SDK and router call.
     */
    private String mPlacementId;
    /**
     * Bidding payload from ext; when it is non-empty, requestAd loads with it instead of the plain
     * load.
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

        // Captured before initSDK, so onSuccess can tell whether this call did the first
        // initialisation; sendInitRequest(true, ...) is sent only in that case.
        final boolean initSuccess = DravivanAds.isInit();
        DravivanInitManager.getInstance().initSDK(context, config, ext, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                if (!initSuccess) {
                    DravivanInitManager.getInstance().sendInitRequest(true, "2");
                }

                // The one timestamp both builds the token and is returned under time_stamp, so the
                // receiver gets the exact value the token was made with.
                long timestamp = System.currentTimeMillis();
                String biddingToken = DravivanAds.getBiddingToken(mPlacementId, timestamp);
                Log.i(TAG, "biddingToken: " +biddingToken);
                Map<String, Object> tokenMap = new HashMap<>();
                tokenMap.put("time_stamp", timestamp);
                s2sTokenListener.onTokenResult(biddingToken, tokenMap);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // An init failure still answers the token listener, with an empty token and a null
                // map, so the caller is never left waiting.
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
        // Checks the id first, so the SDK is never queried before a load or token request has set
        // a placement id.
        return mPlacementId != null && InterstitialAd.isReady(mPlacementId);
    }

    @Override
    public void loadCustomAd(final Context context, final Map<String, Object> config, final Map<String, String> ext) {

        // Without a load listener no result could be reported, so the load is skipped entirely.
        if (this.mLoadAdapterListener == null) {
            return;
        }

        if (ext != null && ext.size() > 0) {

            mPlacementId = ext.get("placementId");

            // An absent or empty payload keeps whatever value an earlier load stored.
            if (!TextUtils.isEmpty(ext.get("Bidding-Payload"))){
                payload = ext.get("Bidding-Payload");
            }

            // put load listener to load callback router
            mCallbackRouter = InterstitialCallbackRouter.getInstance();
            // Registered before init so that the SDK callbacks installed later in requestAd can
            // find this listener by placement id.
            mCallbackRouter.addListener(mPlacementId, mLoadAdapterListener);

            // requestAd runs only after init succeeds; an init failure goes straight to the load
            // listener with the SDK's code and message.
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
            // Reached when ext is null or empty, since no placement id can be known.
            mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
        }
    }

    private void requestAd() {
        // Set before loadAd so events from this request are caught; every callback fetches its
        // listener from the router when the event fires, and the event is dropped if none is
        // registered.
        InterstitialAd.setAdListener(mPlacementId, new InterstitialAdListener() {
            @Override
            public void onAdLoadSuccess(String placementId) {
                Log.i(TAG, "onAdLoadSuccess: ");
                if (mCallbackRouter.getListener(mPlacementId) != null) {
                    mCallbackRouter.getListener(mPlacementId).loadAdapterLoaded(null);
                }
            }

            @Override
            public void onAdLoadFailed(String placementId, com.dravivan.sdk.ad.utils.error.Error error) {
                Log.i(TAG, "onAdLoadFailed: ");
                TPError tpError = new TPError("Third-party network failed to provide an ad.");
                // A null SDK error still reports a failure, only without a code or message.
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
            public void onAdDisplayed(String placementId) {
                Log.i(TAG, "onAdDisplayed: ");
                if (mCallbackRouter.getShowListener(mPlacementId) !=null){
                    mCallbackRouter.getShowListener(mPlacementId).onAdShown();
                }
            }

            @Override
            public void onAdDisplayFailed(String placementId, com.dravivan.sdk.ad.utils.error.Error error) {
                Log.i(TAG, "onAdDisplayFailed: ");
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
            public void onAdClicked(String placementId) {
                Log.i(TAG, "onAdClicked: ");
                if (mCallbackRouter.getShowListener(mPlacementId) !=null){
                    mCallbackRouter.getShowListener(mPlacementId).onAdClicked();
                }
            }

            @Override
            public void onAdClosed(String placementId) {
                Log.i(TAG, "onAdClosed: ");
                if (mCallbackRouter.getShowListener(mPlacementId) !=null){
                    mCallbackRouter.getShowListener(mPlacementId).onAdClosed();
                }
            }
        });
        // For example, a bid-won load with payload "abc" calls loadAd(id, "abc"), while a
        // waterfall load with no payload calls loadAd(id).
        if (!TextUtils.isEmpty(payload)){
            InterstitialAd.loadAd(mPlacementId,payload);
        }else {
            InterstitialAd.loadAd(mPlacementId);
        }
    }

    @Override
    public void showAd() {
        // put show listener to show callback router
        if (mCallbackRouter != null && mShowListener != null) {
            // Registered before the readiness check so the SDK's show callbacks, which read from
            // the router, reach this listener.
            mCallbackRouter.addShowListener(mPlacementId, mShowListener);
        }
        boolean ready = InterstitialAd.isReady(mPlacementId);
        Log.i(TAG, "showAd isReady : " + ready);
        // When nothing is cached the show listener gets an error and the SDK's showAd is never
        // called.
        if (!ready) {
            if (mShowListener != null) {
                mShowListener.onAdVideoError(new TPError("5"));
            }
            return;
        }

        InterstitialAd.showAd(mPlacementId);
    }

    @Override
    public void clean() {
        // With no placement id there is nothing to destroy; router entries are removed only if a
        // load set mCallbackRouter.
        if (mPlacementId != null) {
            InterstitialAd.destroy(mPlacementId);
            if (mCallbackRouter != null) {
                mCallbackRouter.removeListeners(mPlacementId);
            }
        }
    }
}
