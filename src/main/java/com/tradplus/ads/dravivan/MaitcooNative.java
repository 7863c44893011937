/*
 * Implements the TradPlus native adapter by handing SDK startup to the shared DravivanInitManager
 * singleton. An init failure becomes a TPError carrying the init code and message, and the
 * reported network version is the SDK's own.
 */
package com.tradplus.ads.dravivan;

import android.content.Context;
import android.text.TextUtils;

import com.dravivan.sdk.core.DravivanAds;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

/**
 * Native adapter for the vallaNia network. A load reads placementId and an optional bidding
 * payload from serverExtras, then waits for SDK init before requestAd runs.
 */
public class MaitcooNative  extends TPNativeAdapter{

    private static final String TAG = "MaitcooNative";

    private String mPlacementId;

    private String payload;

    private int mVideoMute = 1;

    private boolean mNeedDownloadImg = false;



    @Override
    public String getNetworkVersion() {
        return DravivanAds.getSDKVersion();
    }

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // With no load listener, nothing can be reported, so the load is skipped.
        if(mLoadAdapterListener == null){
            return;
        }

        if (serverExtras != null && serverExtras.size() > 0) {
            mPlacementId = serverExtras.get("placementId");

            // Only a non-empty payload is stored, so a blank value leaves any payload from an
            // earlier load on this instance in place.
            if (!TextUtils.isEmpty(serverExtras.get("Bidding-Payload"))) {
                payload = serverExtras.get("Bidding-Payload");
            }

            // The request waits for init, and the init code and message pass straight into the
            // failure TPError.
            DravivanInitManager.getInstance().initSDK(context, localExtras, serverExtras, new TPInitMediation.InitCallback() {
                @Override
                public void onSuccess() {
                    requestAd();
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
            // Missing or empty serverExtras leaves no placement id, so the load fails at once.
            mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
        }
    }

    private void requestAd(){
    }

    @Override
    public void clean() {

    }

    @Override
    public String getNetworkName() {
        return "vallaNia";
    }
}
