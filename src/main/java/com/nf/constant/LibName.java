/*
 * Lists dependency-library identifiers as string constants inside an annotation type, which makes
 * them compile-time constants and a lint-checked set. Most values follow an nf_<name>_lib pattern,
 * but HippoAnalytics, LocalNotification and OkSpinAd hold bare names. The names do not predict the
 * values: GooglePay holds "nf_google_play_lib" while GooglePay2 holds "nf_google_pay_lib", and
 * MiAdLib holds "nf_mint_lib". Values also mix letter case, for example "nf_emoSDK_lib" and the
 * capital R in GooglePlayInstallReferrerLib, so an exact string match must copy them as written.
 */
package com.nf.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Desc : 依赖库
 */
@StringDef({
        // Through StringDef, lint accepts only these constants where a String is annotated
        // @LibName; SOURCE retention means the compiler discards the annotation, so values are not
        // checked at run time. LocalNotification here holds the same string as
        // ActionName.LocalNotification, but the two annotations keep separate lists. The fields
        // are inlined into callers at compile time, so a changed value only reaches code that is
        // rebuilt, and adding a library needs both a field and an entry in this list.
        LibName.AdLib,
        LibName.AdjustLib,
        LibName.AdmobLib,
        LibName.Appsflyer2Lib,
        LibName.AppsflyerLib,
        LibName.BuglyLib,
        LibName.BytePlus,
        LibName.CommonLib,
        LibName.CommonLibBI,
        LibName.CommonLibNotification,
        LibName.CommonPushLib,
        LibName.CommonUnityLib,
        LibName.EmoSDK,
        LibName.Facebook,
        LibName.FacebookLogin,
        LibName.FacebookShare,
        LibName.FBPerformance,
        LibName.FBCrashlytics,
        LibName.FBCloudMessaging,
        LibName.FCM,
        LibName.GoogleAnalyticsLib,
        LibName.GoogleGames,
        LibName.GooglePlayInstallReferrerLib,
        LibName.GooglePlayCore,
        LibName.GooglePay,
        LibName.GooglePay2,
        LibName.HippoAnalytics,
        LibName.HippoMutualPushLib,
        LibName.HuaweiCoreLib,
        LibName.HuaWeiAdLib,
        LibName.HuaweiDrmLib,
        LibName.IflyLib,
        LibName.IronsourceLib,
        LibName.ISLib,
        LibName.LocalNotification,
        LibName.MediationLib,
        LibName.MaxLib,
        LibName.MaxAmazonLib,
        LibName.MiGlobalLib,
        LibName.NFLocation,
        LibName.MiAdLib,
        LibName.Firebase,
        LibName.FlatAdsAdapterLib,
        LibName.FlatAdsLib,
        LibName.GameAnalyticsLib,
        LibName.HPAnalyticsLib,
        LibName.GooglePlayInstallReferrerLib,
        LibName.OaidLib,
        LibName.OhayooLib,
        LibName.OhayooLoginPayLib,
        LibName.OkspinAdLib,
        LibName.OkSpinAd,
        LibName.OkspinLib,
        LibName.OnesignalLib,
        LibName.ShuShuLib,
        LibName.ShumengLib,
        LibName.SingularLib,
        LibName.TransLib,
        LibName.TranssionAnalyticsLib,
        LibName.TranssionPayLib,
        LibName.TikTok,
        LibName.KochavaTrackerLib,
        LibName.TpLib,
        LibName.XuanhuLib,
        LibName.XuanhuMediationLib
})
@Retention(RetentionPolicy.SOURCE)
public @interface LibName {
    /**
     * KochavaTracker
     */
    String KochavaTrackerLib = "nf_kochava_tracker_lib";
    /**
     * BytePlus 依赖
     */
    String BytePlus = "nf_byteplus_lib";
    /**
     * 公共依赖库
     */
    String CommonLib = "nf_common_lib";
    /**
     * 公共依赖库
     */
    String CommonLibBI = "nf_common_lib_bi";
    /**
     * 公共依赖库
     */
    String CommonLibNotification = "nf_common_lib_notification";
    /**
     * 公共依赖库
     */
    String CommonPushLib = "nf_common_push_lib";
    /**
     * 公共依赖库
     */
    String CommonUnityLib = "nf_common_unity_lib";
    /**
     * EmoSDK 依赖库
     */
    String EmoSDK = "nf_emoSDK_lib";
    /**
     * Firebase 性能检测 依赖库
     */
    String FBPerformance = "nf_firebase_performance_lib";
    /**
     * Firebase 奔溃检测 依赖库
     */
    String FBCrashlytics = "nf_firebase_crashlytics_lib";
    /**
     * Firebase 消息推送 依赖库
     */
    String FBCloudMessaging = "nf_firebase_cloud_messaging_lib";
    /**
     * Google 推送 依赖库
     */
    String FCM = "nf_fcm_lib";
    /**
     * Facebook 依赖
     */
    String Facebook = "nf_facebook_lib";

    /**
     * Facebook 登录 依赖
     */
    String FacebookLogin = "nf_facebook_login_lib";

    /**
     * Facebook 分享 依赖
     */
    String FacebookShare = "nf_facebook_share_lib";
    /**
     * Google 统计 依赖
     */
    String GoogleAnalyticsLib = "nf_google_analytics_lib";
    /**
     * Google Games 依赖库
     */
    String GoogleGames = "nf_google_play_games_lib";
    /**
     * 谷歌支付 依赖库
     */
    String GooglePay = "nf_google_play_lib";
    /**
     * 谷歌支付 V2 依赖库
     */
    String GooglePay2 = "nf_google_pay_lib";
    /**
     * GA 依赖
     */
    String GameAnalyticsLib = "nf_game_analytics_lib";
    /**
     * FlatAds 依赖
     */
    String FlatAdsLib = "nf_flat_ads_lib";
    /**
     * Google Play InstallReferrer 依赖
     */
    String GooglePlayInstallReferrerLib = "nf_google_play_installReferrer_lib";
    /**
     * FlatAdsAdapterLib 依赖
     */
    String FlatAdsAdapterLib = "nf_flat_ads_adapter_lib";
    /**
     * Hippo 统计 依赖
     */
    String HPAnalyticsLib = "nf_hippo_analytics_lib";
    /**
     * OAID 依赖
     */
    String OaidLib = "nf_oaid_lib";
    /**
     * 谷歌核心 依赖库
     */
    String GooglePlayCore = "nf_google_play_core_lib";
    /**
     * HippoAnalytics
     */
    String HippoAnalytics = "HippoAnalytics";

    /**
     * HippoMutualPushLib
     */
    String HippoMutualPushLib = "nf_hippo_mutual_push_lib";

    /**
     * HuaWeiAdLib
     */
    String HuaWeiAdLib = "nf_huawei_ad_lib";

    /**
     * HuaweiCoreLib
     */
    String HuaweiCoreLib = "nf_huawei_core_lib";

    /**
     * HuaweiDrmLib
     */
    String HuaweiDrmLib = "nf_huawei_drm_lib";

    /**
     * IFLY
     */
    String IflyLib = "nf_ifly_lib";
    /**
     * IronsourceLib
     */
    String IronsourceLib = "nf_ironsource_lib";

    /**
     * ISLib
     */
    String ISLib = "nf_is_lib";

    /**
     * LocalNotification
     */
    String LocalNotification = "LocalNotification";
    /**
     * MediationLib
     */
    String MediationLib = "nf_mediation_lib";
    /**
     * MaxLib
     */
    String MaxLib = "nf_max_lib";
    /**
     * MaxAmazonLib
     */
    String MaxAmazonLib = "nf_max_amazon_lib";
    /**
     * 小米国际版 依赖
     */
    String MiGlobalLib = "nf_mi_global_game_sdk_lib";
    /**
     * NFLocation
     */
    String NFLocation = "nf_location_lib";
    /**
     * 小米广告依赖
     */
    String MiAdLib = "nf_mint_lib";
    /**
     * Adjust SDK
     */
    String AdjustLib = "nf_adjust_lib";
    /**
     * Admob SDK
     */
    String AdmobLib = "nf_admob_lib";
    /**
     * Firebase SDK
     */
    String Firebase = "nf_firebase_lib";
    /**
     * 广告 依赖
     */
    String AdLib = "nf_ad_lib";
    /**
     * Appsflyer2 依赖
     */
    String Appsflyer2Lib = "nf_appsflyer_2_lib";
    /**
     * Appsflyer 依赖
     */
    String AppsflyerLib = "nf_appsflyer_lib";
    /**
     * 腾讯 Bugly 依赖
     */
    String BuglyLib = "nf_bugly_lib";
    /**
     * OneSignal 依赖
     */
    String OnesignalLib = "nf_onesignal_lib";
    /**
     * Ohayoo 依赖
     */
    String OhayooLib = "nf_ohayoo_lib";
    /**
     * Ohayoo 登录支付 依赖
     */
    String OhayooLoginPayLib = "nf_ohayoo_login_pay_lib";
    /**
     * Okspin 依赖
     */
    String OkspinLib = "nf_okspin_lib";
    /**
     * Okspin 广告 依赖
     */
    String OkspinAdLib = "nf_okspin_ad_lib";
    /**
     * OkSpinAd
     */
    String OkSpinAd = "OkSpinAd";
    /**
     * 数数 依赖
     */
    String ShuShuLib = "nf_shushu_lib";
    /**
     * 数盟依赖
     */
    String ShumengLib = "nf_shumeng_lib";
    /**
     * Singular 依赖
     */
    String SingularLib = "nf_singular_lib";
    /**
     * TP依赖
     */
    String TpLib = "nf_tp_lib";
    /**
     * Xuanhu 依赖
     */
    String XuanhuLib = "nf_xuanhu_lib";
    /**
     * Xuanhu 聚合 依赖
     */
    String XuanhuMediationLib = "nf_xuanhu_mediation_lib";

    /**
     * 抖音广告依赖
     */
    String TikTok = "nf_tik_tok_lib";
    /**
     * 传音依赖库
     */
    String TransLib = "nf_transsion_lib";
    /**
     * 传音分析依赖库
     */
    String TranssionAnalyticsLib = "nf_transsion_analytics_lib";
    /**
     * 传音支付依赖库
     */
    String TranssionPayLib = "nf_transsion_pay_lib";
}
