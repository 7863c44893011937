/*
 * Main game activity that connects the ad, payment, Google Games, deep-link and remote-config
 * managers to UnitySendMessage, so that their results reach Unity. onCreate requests remote config
 * and starts the SDK and plugin managers, and ads are initialised only once a non-null config list
 * arrives. initSdk schedules payment and deep-link setup on a main-looper handler with delays.
 * Each listener forwards its data to a matching UnitySendMessage call.
 */
package com.nf.demo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nf.ad.AdListener;
import com.nf.ad.data.AdInfo;
import com.nf.base.BaseAppActivity;
import com.nf.google.GoogleGamesMgr;
import com.nf.model.DeepLinkData;
import com.nf.model.NFList;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.nf.service.UnitySendMessage;
import com.nf.splash.SplashAdMgr;
import com.nf.util.debug.NFDebug;

import ad.AdMgr;


import config.ConfigCallback;
import callback.ObjectCallback;

import deeplink.DeepLinkMgr;

import games.GamesListener;

import pay.google.PayListener;
import pay.PayManager;

import plugin.PluginMgr;

import remoteconfig.RemoteConfigMgr;

import sdk.SdkMgr;

public class AppActivity extends BaseAppActivity {
    /**
     * Static reference to the live activity, replaced by each new instance and not cleared here.
     */
    public static AppActivity m_Activity = null;

    /**
     * Message codes used in myHandler's switch, where only the distinct values matter.
     */
    public final int msgStartAds = 2000;
    public final int msgStartPayment = 3000;
    public final int msgStartLegacy = 4000;
    public final int msgDeepLink = 5000;

    /**
     * The handler is bound to the main looper, so payment and deep-link setup run on the UI thread
     * whichever thread calls initSdk.
     */
    @SuppressLint("HandlerLeak")
    protected Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgStartPayment:
                    startPayInit(AppActivity.this);
                    break;
                case msgStartLegacy:
                    break;
                case msgDeepLink:
                    startDeepLinkInit(AppActivity.this);
                    break;
            }
        }
    };

    public static void startAdsInit(AppActivity ctx) {
        ctx.initAds();
    }

    public static void startPayInit(AppActivity ctx) {
        ctx.initPayAndGoogleGames();
    }

    public static void startDeepLinkInit(AppActivity ctx) {
        ctx.registerDeepLinkListener();
    }

    public final void registerDeepLinkListener() {
        DeepLinkMgr.register(new ObjectCallback() {
            @Override
            public void onResult(Object o) {
                // The cast assumes the callback always delivers DeepLinkData. Any other type
                // throws ClassCastException.
                DeepLinkData data = (DeepLinkData) o;
                UnitySendMessage.onDeepLink(data);
            }
        });
    }

    @Override
    public void initSdk() {
        super.initSdk();

        // The delays set the posting order counted from initSdk: the ads code at 100 ms, legacy at
        // 200 ms, payment at 300 ms and deep link at 1000 ms.
        myHandler.sendEmptyMessageDelayed(msgStartPayment, 300);
        myHandler.sendEmptyMessageDelayed(msgStartLegacy, 200);

         myHandler.sendEmptyMessageDelayed(msgStartAds, 100);
        myHandler.sendEmptyMessageDelayed(msgDeepLink, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_Activity = this;
        initFirebaseConfig();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initAds() {
        // Reward and status events go to Unity. A failure while sending a status is logged under
        // "nf_common" and not thrown back into the ad manager's callback.
        AdMgr.Init(new AdListener() {
            @Override
            public void onVideoAdReward(AdInfo info) {
                UnitySendMessage.OnVideoAdReward(info);
            }

            @Override
            public void onAdStatusListen(AdInfo info) {
                try {
                    UnitySendMessage.sendAdStatusListen(info);
                } catch (Exception e) {
                    NFDebug.LogE("nf_common", e);
                }
            }
        });
        SplashAdMgr.Init(null);
    }

    public final void initFirebaseConfig() {
        // The remote_config_defaults resource id is passed as the defaults. The callback forwards
        // the loaded list to Unity and then starts ads, while a null list sends nothing and leaves
        // ads uninitialised.
        RemoteConfigMgr.fetch(ResourceIds.remote_config_defaults, new ConfigCallback() {
            @Override
            public void onConfigLoaded(NFList list) {
                if (list != null) {
                    NFDebug.LogI("[WY]---" + " Firebase 获取的信息：" + list.toString());
                    UnitySendMessage.sendRemoteConfigData(list);
                    startAdsInit(AppActivity.this);
                }
            }
        });

        // The SDK and plugin managers start right after the fetch is requested, without waiting
        // for its callback.
        SdkMgr.Init(false);
        PluginMgr.Init();
    }

    public final void initPayAndGoogleGames() {
        // Success and failure both go through sendPaymentReturnData, so Unity must tell them apart
        // from the data itself. Order rechecks use a separate call.
        PayManager.register(new PayListener() {
            @Override
            public void onProductList(NFPayList list) {
                UnitySendMessage.sendPaymentDataList(list);
            }

            @Override
            public void onPaySuccess(NFPayData data) {
                UnitySendMessage.sendPaymentReturnData(data);
            }

            @Override
            public void onPayFailed(NFPayData data) {
                UnitySendMessage.sendPaymentReturnData(data);
            }

            @Override
            public void onOrderChecked(NFPayData data) {
                UnitySendMessage.sendRecheckReturnData(data);
            }
        });

        // All four events share UnitySendMessage.LoginData, so the string passed in is the only
        // thing that tells login, failure, logout and player info apart on the Unity side.
        GoogleGamesMgr.setListener(new GamesListener() {
            @Override
            public void onLoginSuccess(String s) {
                UnitySendMessage.LoginData(s);
            }

            @Override
            public void onLoginFailed(String s) {
                UnitySendMessage.LoginData(s);
            }

            @Override
            public void onLogout(String s) {
                UnitySendMessage.LoginData(s);
            }

            @Override
            public void onPlayerInfo(String s) {
                UnitySendMessage.LoginData(s);
            }

        });
    }
}
