package com.nf.constant;

/**
 * @Desc : 消息类型
 */

public @interface NFMessageType {
    /**
     * InitSdk
     */
    int InitSdk = 999;
    /**
     * Push
     */
    int Push = 1000;
    /**
     * PushTest
     */
    int PushTest = 1001;
    /**
     * ShowSplash
     */
    int ShowSplash = 1002;
    /**
     * CloseSplash
     */
    int CloseSplash = 1003;
    /**
     * ShowAd
     */
    int ShowAd = 1004;
    /**
     * ShowSplash_Ad
     */
    int ShowSplash_Ad = 1005;
    /**
     * Permissions
     */
    int Permissions = 1006;
    /**
     * ToastMsg
     */
    int ToastMsg = 1007;
    /**
     * HippoAnalytics
     */
    int HippoAnalytics = 6000;
    /**
     * Facebook
     */
    int Facebook = 4000;
    /**
     * TradPlus
     */
    int TradPlus = 3000;
    /**
     * Firebase
     */
    int Firebase = 5000;
    /**
     * GooglePlayGames
     */
    int GooglePlayGames = 6200;

    /**
     * GooglePlayCore
     */
    int GooglePlayCore = 6100;

    /**
     * BytePlusInt
     */
    int BytePlusInt = 6300;

    /**
     * InitData
     */
    int InitData = 8000;

    /**
     * IntStatistic
     */
    int IntStatistic = 8001;
    /**
     * InitAdSdk
     */
    int InitAdSdk = 8002;
    /**
     * FMCPush
     */
    int FMCPush = 6400;
    /**
     * FMCPushHandlePush
     */
    int FMCPushHandlePush = 6401;
    /**
     * GooglePay2
     */
    int GooglePay2 = 6600;
    /**
     * GooglePay
     */
    int GooglePay = 6601;
    /**
     * GooglePay_Try
     */
    int GooglePay_Try = 6602;
    /**
     * GooglePay_BanSplashRe
     */
    int GooglePay_BanSplashRe = 6603;
    /**
     * InitMainToAdBaseSdk
     */
    int InitMainToAdBaseSdk = 8003;

    /**
     * Ad_Banner_Top
     */
    int Ad_Banner_Top = 190001;
    /**
     * Ad_Banner_Bottom
     */
    int Ad_Banner_Bottom = 190002;

    /**
     * Ad_Interstitial
     */
    int Ad_Interstitial = 190003;

    /**
     * Ad_Reward
     */
    int Ad_Reward = 190004;

    /**
     * Ad_Native
     */
    int Ad_Native = 190005;
    /**
     * OneSignal
     */
    int OneSignal = 2000;

    /**
     * Ad_Banner_Native
     */
    int Ad_Banner_Native_Bottom = 190008;

    /**
     * Ad_Banner_Native_top
     */
    int Ad_Banner_Native_Top = 190009;

    /**
     * Ad_Reward_Int
     */
    int Ad_Reward_Int = 190012;

    /**
     * Ad_Native_Int
     */
    int Ad_Native_Int = 190013;

    /**
     * 登录
     */
    int RC_SIGN_IN = 9001;
    /**
     * 成就页面
     */
    int RC_ACHIEVEMENT_UI = 9002;
    /**
     * 排行榜单个页面
     */
    int RC_LEADERBOARD_UI = 9004;
    /**
     * 所有排行榜页面
     */
    int RC_ALL_LEADERBOARD_UI = 9005;
    /**
     * 拖动按钮
     */
    int DragFloatButton = 6500;
}
