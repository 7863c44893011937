/*
 * Adapts the Dravivan interactive ad SDK to the TradPlus interactive adapter. loadCustomAd
 * registers its load listener with InterstitialCallbackRouter, switches to the listener the router
 * hands back, and waits on DravivanInitManager before requestAd creates an InteractAd. A
 * successful load keeps the SDK's entry view for getInterActiveView instead of passing an ad
 * object. showAd does the same router swap for the show listener, and the entrance and full-screen
 * callbacks then drive that listener.
 */
package com.tradplus.ads.dravivan;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.dravivan.sdk.ad.interact.InteractAd;
import com.dravivan.sdk.ad.interact.InteractAdListener;
import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.core.DravivanAds;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.interactive.TPInterActiveAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public class DravivanInteractive extends TPInterActiveAdapter {

    private static final String TAG = "DravivanInteractive";

    private String mPlacementId;
    /**
     * Entry view delivered by onInteractAdReady; it is null until a load succeeds.
     */
    private View interactiveAdView;
    private InteractAd mInteractAd;
    /**
     * Set only by a load that had serverExtras; without it, showAd does nothing.
     */
    private InterstitialCallbackRouter mCallbackRouter;

    @Override
    public void clean() {
        // Destroy, detach the listener and clear the field, so a second clean call does nothing.
        if (mInteractAd != null) {
            mInteractAd.destroy();
            mInteractAd.setAdListener(null);
            mInteractAd = null;
        }
    }

    /**
     * Returns true in every state; it does not consult mInteractAd or the view.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public View getInterActiveView() {
        return this.interactiveAdView;
    }

    @Override
    public String getNetworkVersion() {
        return DravivanAds.getSDKVersion();
    }

    @Override
    public void loadCustomAd(final Context context, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // With no load listener, nothing can be reported, so the load is skipped.
        if(mLoadAdapterListener == null){
            return;
        }

        if (serverExtras != null && serverExtras.size() > 0) {
            mPlacementId = serverExtras.get("placementId");
            // Load listeners are shared per placement through the router
            mCallbackRouter = InterstitialCallbackRouter.getInstance();
            mCallbackRouter.addListener(mPlacementId, mLoadAdapterListener);
            // From here on, load results go to the listener the router returns for this placement.
            mLoadAdapterListener = mCallbackRouter.getListener(mPlacementId);
            // requestAd runs only after init succeeds; an init failure is reported with the init
            // code and message.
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
            // Without serverExtras there is no placement id and no router registration, so the
            // load fails immediately.
            mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
        }
    }

    private void requestAd(Context context) {
        // One InteractAd is made per request, and its listener is set before loadAd so this load's
        // callbacks are caught.
        mInteractAd = new InteractAd(context, mPlacementId);
        mInteractAd.setAdListener(new InteractAdListener() {
            @Override
            public void onInteractAdReady(String placementId, View initAdView) {
                Log.i(TAG, "onInteractAdReady: ");
                if (mLoadAdapterListener != null) {
                    // The view is stored before loadAdapterLoaded is called with null; the loaded
                    // event carries no ad object, and the view is reached through
                    // getInterActiveView.
                    interactiveAdView = initAdView;
                    mLoadAdapterListener.loadAdapterLoaded(null);
                }
            }

            @Override
            public void onInteractAdFailed(String s, Error error) {
                TPError tpError = new TPError("Third-party network failed to provide an ad.");
                if(error != null){
                    String errorMsg = error.getMessage();
                    // Numeric SDK codes are stored as strings, for example 3 becomes "3"; a null
                    // error keeps the generic message.
                    tpError.setErrorCode(error.getCode() + "");
                    tpError.setErrorMessage(errorMsg);
                    Log.i(TAG, "error："+error.toString());
                }
                Log.i(TAG, "onInteractAdFailed: ");
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                }
            }

            @Override
            public void onInteractAdEntranceShowed(String s) {
                // Showing the entrance is only logged; onAdShown fires when the full-screen view
                // opens.
                Log.i(TAG, "onInteractAdEntranceShowed: ");
            }

            @Override
            public void onInteractAdEntranceShowFailed(String s, Error error) {
                TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                if(error != null){
                    String errorMsg = error.getMessage();
                    tpError.setErrorCode(error.getCode() + "");
                    tpError.setErrorMessage(errorMsg);
                    Log.i(TAG, "error："+error.toString());
                }
                Log.i(TAG, "onInteractAdEntranceShowFailed: ");
                // Entrance show failures and full-screen open failures both surface as
                // onAdVideoError.
                if(mShowListener != null){
                    mShowListener.onAdVideoError(tpError);
                }
            }

            @Override
            public void onInteractAdEntranceClick(String s) {
                Log.i(TAG, "onInteractAdEntranceClick: ");
                if(mShowListener != null){
                    mShowListener.onAdClicked();
                }
            }

            @Override
            public void onInteractAdFullScreenClose(String s) {
                Log.i(TAG, "onInteractAdFullScreenClose: ");
                if(mShowListener != null){
                    mShowListener.onAdClosed();
                }
            }

            @Override
            public void onInteractAdFullScreenOpened (String s) {
                Log.i(TAG, "onInteractAdFullScreenOpened: ");
                if(mShowListener != null){
                    mShowListener.onAdShown();
                }
            }

            @Override
            public void onInteractAdFullScreenOpenFailed(String s, Error error) {
                TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                if(error != null){
                    String errorMsg = error.getMessage();
                    tpError.setErrorCode(error.getCode() + "");
                    tpError.setErrorMessage(errorMsg);
                    Log.i(TAG, "error："+error.toString());
                }
                Log.i(TAG, "onInteractAdFullScreenOpenFailed: ");
                if(mShowListener != null){
                    mShowListener.onAdVideoError(tpError);
                }
            }
        });
        mInteractAd.loadAd();
    }

    @Override
    public void showAd() {
        // No SDK show call is made here; showing registers the show listener with the router and
        // switches to the listener it returns, which the later callbacks use.
        if (mCallbackRouter != null && mShowListener != null) {
            mCallbackRouter.addShowListener(mPlacementId, mShowListener);
            mShowListener = mCallbackRouter.getShowListener(mPlacementId);
        }
    }

    @Override
    public String getNetworkName() {
        return "vallaNia";
    }
}
