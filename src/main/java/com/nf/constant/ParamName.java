/*
 * Collects configuration key strings as compile-time constants in an annotation type. Three kinds
 * of key sit together. First are lib_ prefixed keys such as "lib_rv_unit_Id" or "lib_app_token".
 * Second are plain names such as "Stage", "AdScene" or "RemoteConfigs". Third are short field
 * names for an upgrade prompt: "title", "content", "url", "sureBtnTitle", "cancelTitle" and
 * "forceUpdate". Unit-id values end in a mixed-case "_Id", for example Banner gives
 * "lib_b_unit_Id", and Pay_Type and Pay_Value hold only "Type" and "Value", so the constant name
 * is no guide to the exact string.
 */
package com.nf.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Desc : 参数名称
 */
@StringDef({
        // StringDef makes lint accept only listed constants where a String is annotated
        // @ParamName, and SOURCE retention keeps that check out of the compiled code. Network
        // values such as "TradPlus", "Admob", "Max", "Flat" and "Other" are plain words rather
        // than lib_ keys, so they sit in a different key space from the unit ids. Annotation
        // fields are implicitly static final, so their values are inlined into callers and a
        // changed key only takes effect in code recompiled against it.
        ParamName.Splash,
        ParamName.Banner,
        ParamName.BannerTop,
        ParamName.Interstitial,
        ParamName.NativeInt,
        ParamName.RewardVideo,
        ParamName.RewardVideoInt,
        ParamName.AmazonId,
        ParamName.AmazonBanner,
        ParamName.AmazonBannerTop,
        ParamName.AmazonInt,
        ParamName.AmazonRv,
        ParamName.AppId,
        ParamName.AppToken,
        ParamName.HpId,
        ParamName.HpChannel,
        ParamName.HpAdjustToken,
        ParamName.BuglyId,
        ParamName.ChannelId,
        ParamName.Bundle,
        ParamName.Cid,
        ParamName.AppsFlyerKey,
        ParamName.Stage,
        ParamName.RoundCount,
        ParamName.GameCount,
        ParamName.GameAnalyticsKey,
        ParamName.GameAnalyticsSecret,
        ParamName.AppUpgradeTitle,
        ParamName.AppUpgradeContent,
        ParamName.AppUpgradeUrl,
        ParamName.AppUpgradeSureBtnTitle,
        ParamName.AppUpgradeCancelTitle,
        ParamName.AppUpgradeForceUpdate,
        ParamName.TradPlus,
        ParamName.Admob,
        ParamName.IronSource,
        ParamName.Adjust,
        ParamName.Mint,
        ParamName.Max,
        ParamName.Other,
        ParamName.Flat,
        ParamName.XuanHu,
        ParamName.Transsion,
        ParamName.OneSignalAppId,
        ParamName.SingularKey,
        ParamName.SingularSecret,
        ParamName.SingularOAID,
        ParamName.AppUpgradeForceUpdate,
        ParamName.AppUpgradeSureBtnTitle,
        ParamName.AppUpgradeCancelTitle,
        ParamName.Pay_Type,
        ParamName.Pay_Value,
        ParamName.AdScene,
        ParamName.Pay,
        ParamName.RemoteConfigs,
        ParamName.NativeInt,
        ParamName.Float,
        ParamName.ShuShuAppId,
        ParamName.PrivacyPolicy,
        ParamName.BannerNative,
        ParamName.BannerNativeTop,
        ParamName.Show_auto_start,
        ParamName.InMobiId,
        ParamName.MiGlobalGameSecretKey,
        ParamName.TTAppId,
        ParamName.FirebaseTimeout
})
@Retention(RetentionPolicy.SOURCE)
public @interface ParamName {
    /**
     * Splash
     */
    String Splash = "lib_splash_unit_Id";
    /**
     * Banner
     */
    String Banner = "lib_b_unit_Id";
    /**
     * BannerTop
     */
    String BannerTop = "lib_b_top_unit_Id";
    /**
     * BannerNative
     */
    String BannerNative = "lib_nb_unit_Id";
    /**
     * BannerNativeTop
     */
    String BannerNativeTop = "lib_nb_top_unit_Id";


    /**
     * Interstitial
     */
    String Interstitial = "lib_int_unit_Id";
    /**
     * Native
     */
    String Native = "lib_native_unit_Id";
    /**
     * NativeInt
     */
    String NativeInt = "lib_native_int_unit_Id";
    /**
     * RewardVideo
     */
    String RewardVideo = "lib_rv_unit_Id";
    /**
     * RewardVideoInt
     */
    String RewardVideoInt = "lib_int_rv_unit_Id";
    /**
     * AmazonId
     */
    String AmazonId = "lib_amazon_id";
    /**
     * AmazonBanner
     */
    String AmazonBanner = "lib_amazon_b_unit_Id";
    /**
     * AmazonBannerTop
     */
    String AmazonBannerTop = "lib_amazon_b_top_unit_Id";
    /**
     * AmazonInt
     */
    String AmazonInt = "lib_amazon_int_unit_Id";
    /**
     * AmazonRv
     */
    String AmazonRv = "lib_amazon_rv_unit_Id";
    /**
     * lib_app_id
     */
    String AppId = "lib_app_id";
    /**
     * lib_app_token
     */
    String AppToken = "lib_app_token";
    /**
     * lib_bugly_id
     */
    String BuglyId = "lib_bugly_id";
    /**
     * lib_channel_id
     */
    String ChannelId = "lib_channel_id";
    /**
     * lib_flat_bundle
     */
    String Bundle = "lib_flat_bundle";
    /**
     * lib_flat_cid
     */
    String Cid = "lib_flat_cid";
    /**
     * lib_appsflyer_key
     */
    String AppsFlyerKey = "lib_appsflyer_key";
    /**
     * lib_hp_adjust_token
     */
    String HpAdjustToken = "lib_hp_adjust_token";
    /**
     * lib_hp_id
     */
    String HpId = "lib_hp_id";
    /**
     * lib_hp_channel
     */
    String HpChannel = "lib_hp_channel";

    /**
     * Stage
     */
    String Stage = "Stage";
    /**
     * RoundCount
     */
    String RoundCount = "RoundCount";
    /**
     * GameCount
     */
    String GameCount = "GameCount";
    /**
     * GameAnalyticsKey
     */
    String GameAnalyticsKey = "lib_gameAnalytics_key";
    /**
     * GameAnalyticsSecret
     */
    String GameAnalyticsSecret = "lib_gameAnalytics_secret";

    /**
     * 更新标题
     */
    String AppUpgradeTitle = "title";

    /**
     * 更新内容
     */
    String AppUpgradeContent = "content";

    /**
     * 更新连接
     */
    String AppUpgradeUrl = "url";
    /**
     * 确定按钮标题
     */
    String AppUpgradeSureBtnTitle = "sureBtnTitle";
    /**
     * 取消按钮标题
     */
    String AppUpgradeCancelTitle = "cancelTitle";
    /**
     * 强制更新
     */
    String AppUpgradeForceUpdate = "forceUpdate";
    /**
     * TradPlus
     */
    String TradPlus = "TradPlus";
    /**
     * Google Admob
     */
    String Admob = "Admob";
    /**
     * IronSource
     */
    String IronSource = "IronSource";
    /**
     * Adjust
     */
    String Adjust = "Adjust";
    /**
     * 小米
     */
    String Mint = "Mint";
    /**
     * Max
     */
    String Max = "Max";
    /** Other
     */
    String Other = "Other";
    /** Flat
     */
    String Flat = "Flat";
    /** XuanHu
     */
    String XuanHu = "XuanHu";
    /** Transsion
     */
    String Transsion = "Transsion";
    /**
     * 支付
     */
    String Pay = "Pay";
    /**
     * Pay_Type
     */
    String Pay_Type = "Type";
    /**
     * Pay_Value
     */
    String Pay_Value = "Value";
    /**
     * AdScene
     */
    String AdScene = "AdScene";
    /**
     * RemoteConfigs
     */
    String RemoteConfigs = "RemoteConfigs";
    /**
     * OneSignalAppId
     */
    String OneSignalAppId = "lib_one_signal_app_id";
    /**
     * SingularKey
     */
    String SingularKey = "lib_singular_key";
    /**
     * SingularSecret
     */
    String SingularSecret = "lib_singular_secret";
    /**
     * SingularOAID
     */
    String SingularOAID = "lib_singular_OAID";
    /**
     * Float
     */
    String Float = "lib_float_unit_Id";
    /**
     * ShuShuAppId
     */
    String ShuShuAppId = "lib_shushu_appid";
    /**
     * PrivacyPolicy
     */
    String PrivacyPolicy = "lib_privacy_policy";

    /** Show_auto_start */
    String Show_auto_start = "Show_auto_start";

    /** InMobiId */
    String InMobiId = "lib_inmobi_id";

    /**
     * MiGlobalGameSecretKey
     */
    String MiGlobalGameSecretKey = "lib_mi_global_game_secret_key";

    /**
     * TTAppId
     */
    String TTAppId = "lib_tt_app_id";

    /** FirebaseTimeout */
    String FirebaseTimeout = "lib_firebase_timeout";
}
