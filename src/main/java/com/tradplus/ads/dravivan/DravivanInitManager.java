/*
 * Starts the Dravivan SDK for the app key found in serverExtras and forwards SDK success or error
 * to sendResult under that key. The SDK call is skipped when the inherited isInited or hasInit
 * check returns true. Every adapter in this package calls initSDK before requesting an ad, so they
 * all share the one instance and its appKey field.
 */
package com.tradplus.ads.dravivan;

import android.content.Context;
import android.util.Log;

import com.dravivan.sdk.InitConfiguration;
import com.dravivan.sdk.core.DravivanAds;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.util.TestDeviceUtil;

import java.util.Map;

/**
 * Process-wide singleton that starts the Dravivan SDK for an app key and reports the outcome
 * through sendResult.
 */
public class DravivanInitManager extends TPInitMediation {

    private static final String TAG = "Dravivan";

    private static DravivanInitManager sInstance;
    /**
     * Kept on the shared instance: a call with empty serverExtras reuses the key from the previous
     * call, and the SDK callbacks read this field when they fire.
     */
    private String appKey;
    /**
     * Created lazily under the class lock, so concurrent first calls still get a single instance.
     */
    public static synchronized DravivanInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new DravivanInitManager();
        }
        return sInstance;
    }

    @Override
    public String getNetworkVersionName() {
        return "vallaNia";
    }

    @Override
    public String getNetworkVersionCode() {
        return DravivanAds.getSDKVersion();
    }

    /**
     * No consent data is passed to this SDK; the method does nothing.
     */
    @Override
    public void suportGDPR(Context context, Map<String, Object> localExtras) {

    }

    @Override
    public void initSDK(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras, InitCallback initCallback) {
        if (serverExtras != null && serverExtras.size() > 0) {
            appKey = serverExtras.get("AppKey");
        }

        // For a key that is already initialised, the callback succeeds immediately without
        // touching the SDK.
        if(isInited(appKey)){
            initCallback.onSuccess();
            return;
        }

        // hasInit is given the callback; when it returns true, no new SDK init is started here.
        if(hasInit(appKey, initCallback)){
            return;
        }

        // SDK logging follows the test-device setting.
        boolean isDebug = TestDeviceUtil.getInstance().isNeedTestDevice();
        InitConfiguration configuration = new InitConfiguration.Builder()
                .appKey(appKey)
                .logEnable(isDebug)
                .build();

        DravivanAds.init(configuration, new com.dravivan.sdk.core.InitCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "onSuccess: ");
                sendResult(appKey, true);
            }

            @Override
            public void onError(com.dravivan.sdk.utils.error.InternalError error) {
                Log.i(TAG, "onError: ");

                // A null SDK error still produces a failed result, with an empty code and a
                // generic message.
                if(error != null){
                    int erroCode = error.getErrorCode();
                    String errorMsg = error.getErrorMessage();
                    sendResult(appKey, false, erroCode + "", errorMsg);
                }else{
                    sendResult(appKey, false, "", "Unspecified error.");
                }
            }
        });
    }
}
