/*
 * Adapts the Dravivan banner SDK to the TradPlus banner adapter contract. Both getBiddingToken and
 * loadCustomAd go through the DravivanInitManager singleton, which must finish SDK init before a
 * token is made or requestAd builds a BannerAd. The listener in requestAd turns SDK callbacks into
 * loaded, failed, show-failed and click events. The TPBannerAdImpl created on a successful load is
 * what the later show-failed and click callbacks forward to. A non-empty bidding payload stored
 * during the load selects the payload form of loadAd.
 */
package com.tradplus.ads.dravivan;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dravivan.sdk.ad.banner.BannerAd;
import com.dravivan.sdk.ad.banner.BannerAdListener;
import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.core.DravivanAds;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.adapter.banner.TPBannerAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.HashMap;
import java.util.Map;

public class DravivanBanner extends TPBannerAdapter {

    /**
     * Created only when a banner view arrives, so it is null before that and show-failed and click
     * callbacks are dropped until a load succeeds.
     */
    private TPBannerAdImpl mTpBannerAd;
    private static final String TAG = "DravivanBanner";

    /**
     * SDK banner object from the latest requestAd; each request replaces it, and clean destroys
     * the current one.
     */
    private BannerAd mBannerAd;
    private String mPlacementId;
    /**
     * Bidding payload taken from serverExtras; it is kept across loads on this instance because an
     * empty value never clears it.
     */
    private String payload;

    @Override
    public void clean() {
        // Nothing to destroy when no request has run yet.
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }

    @Override
    public void getBiddingToken(final Context context, Map<String, String> serverExtras, final Map<String, Object> localExtras, final TPBaseAdapter.OnS2STokenListener listener) {
        // Without extras, mPlacementId keeps its previous value, possibly null, and that value is
        // used for the token.
        if (serverExtras != null && serverExtras.size() > 0) {
            mPlacementId = serverExtras.get("placementId");
        }
        // Read before initSDK, so it records whether the SDK was already running when this call
        // started; only a start from cold reports a successful init request below.
        final boolean initSuccess = DravivanAds.isInit();
        DravivanInitManager.getInstance().initSDK(context, localExtras, serverExtras, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                if(!initSuccess){
                    DravivanInitManager.getInstance().sendInitRequest(true, "2");
                }
                // The same timestamp goes into the token call and into the extras under
                // time_stamp, so the two stay paired; for example, a token made at 1000 ms is
                // returned with time_stamp 1000.
                long timestamp = System.currentTimeMillis();
                String biddingToken = DravivanAds.getBiddingToken(mPlacementId, timestamp);
                Log.i(TAG, "biddingToken: "+biddingToken);
                Map<String, Object> mExtrasMap = new HashMap<>();
                mExtrasMap.put("time_stamp", timestamp);
                listener.onTokenResult(biddingToken, mExtrasMap);
            }

            @Override
            public void onFailed(String code, String message) {
                // Init failure is reported, and the listener still gets a result: an empty token
                // with null extras.
                DravivanInitManager.getInstance().sendInitRequest(false, "2");
                listener.onTokenResult("", null);
            }
        });
    }

    @Override
    public String getNetworkVersion() {
        return DravivanAds.getSDKVersion();
    }

    @Override
    public void loadCustomAd(final Context context, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // There is no one to report to, so the load is skipped entirely.
        if(mLoadAdapterListener == null){
            return;
        }

        if (serverExtras != null && serverExtras.size() > 0) {
            mPlacementId = serverExtras.get("placementId");

            // Only a non-empty payload is stored, so a blank one leaves any earlier payload in
            // place.
            if(!TextUtils.isEmpty(serverExtras.get("Bidding-Payload"))){
                payload = serverExtras.get("Bidding-Payload");
            }

            // The ad request waits for init; on failure the init code and message are copied into
            // the TPError.
            DravivanInitManager.getInstance().initSDK(context, localExtras, serverExtras, new TPInitMediation.InitCallback() {
                @Override
                public void onSuccess() {
                    requestAd(context);
                }

                @Override
                public void onFailed(String code, String msg) {
                    if(mLoadAdapterListener != null){
                        TPError tpError = new TPError("Third-party network SDK failed to init");
                        tpError.setErrorCode(code);
                        tpError.setErrorMessage(msg);
                        mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                    }
                }
            });

        } else {
            // Missing or empty serverExtras means there is no placement id, so the load fails at
            // once.
            mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
        }
    }

    private void requestAd(Context context) {
        // A fresh BannerAd is made per request, and its listener is attached before loadAd so this
        // load's callbacks reach it.
        mBannerAd = new BannerAd(context,mPlacementId);
        mBannerAd.setAdListener(new BannerAdListener() {
            @Override
            public void onBannerAdReady(String s, View view) {
                // A ready callback without a view is treated as a load failure.
                if (view == null) {
                    TPError tpError = new TPError("Unspecified error.");
                    Log.i(TAG, "Load Failed, view == null");
                    tpError.setErrorMessage("Load Failed, view == null");
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                    return;
                }

                Log.i(TAG, "onBannerAdReady:");
                if (mLoadAdapterListener != null) {
                    // The view and the BannerAd are wrapped together; this object receives the
                    // later show-failed and click events.
                    mTpBannerAd = new TPBannerAdImpl(view, mBannerAd);
                    mLoadAdapterListener.loadAdapterLoaded(mTpBannerAd);
                }
            }

            @Override
            public void onBannerAdFailed(String s, Error error) {
                Log.i(TAG, "onBannerAdFailed: ");
                TPError tpError = new TPError("Third-party network failed to provide an ad.");
                if(error != null){
                    String errorMsg = error.getMessage();
                    // The SDK's int code is turned into a string, for example 3 becomes "3"; a
                    // null error keeps only the generic message.
                    tpError.setErrorCode(error.getCode() + "");
                    tpError.setErrorMessage(errorMsg);
                    Log.i(TAG, "error："+error.toString());
                }
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                }
            }

            @Override
            public void onBannerAdShowFailed(String s, Error error) {
                Log.i(TAG, "onBannerAdShowFailed: ");

                TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                if(error != null){
                    String errorMsg = error.getMessage();
                    tpError.setErrorCode(error.getCode() + "");
                    tpError.setErrorMessage(errorMsg);
                    Log.i(TAG, "error："+error.toString());
                }

                if(mTpBannerAd != null){
                    mTpBannerAd.onAdShowFailed(tpError);
                }
            }

            @Override
            public void onBannerAdClicked(String s) {
                Log.i(TAG, "onBannerAdClicked: ");
                if(mTpBannerAd != null){
                    mTpBannerAd.adClicked();
                }
            }
        });

        // A stored bidding payload selects the payload form of loadAd; otherwise a plain load is
        // made.
        if(!TextUtils.isEmpty(payload)){
            mBannerAd.loadAd(payload);
        }else{
            mBannerAd.loadAd();
        }
    }

    @Override
    public String getNetworkName() {
        return "vallaNia";
    }
}
