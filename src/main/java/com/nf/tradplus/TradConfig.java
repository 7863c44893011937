/*
 * Static setters copy ad configuration into shared static fields of NFTradPlus: app id, a unit id
 * per ad format, scene ids, a manual-load flag and per-format delays. No value is checked, and
 * each call overwrites the field, so the last call wins.
 */
package com.nf.tradplus;

@Deprecated
public class TradConfig {
    /**
     * 设置AppID
     *
     * @param appid
     */
    public static void SetAppID(String appid) {
        // Stored as given, null or empty included.
        NFTradPlus.AppId = appid;
    }

    /**
     * 设置激励视频ID
     *
     * @param rewardid
     */
    public static void SetRewardVideoId(String rewardid) {
        NFTradPlus.Reward_UnitId = rewardid;
    }

    /**
     * 设置插屏ID
     *
     * @param interstitialid
     */
    public static void SetInterstitialId(String interstitialid) {
        NFTradPlus.Interstitial_UnitId = interstitialid;
    }

    /**
     * 设置横幅ID
     *
     * @param bannerid
     */
    public static void SetBannerId(String bannerid) {
        NFTradPlus.Banner_UnitId = bannerid;
    }

    /**
     * 设置原生广告 BANNER ID
     *
     * @param id
     */
    public static void SetNativeBannerUnitId(String id) {
        NFTradPlus.NativeBanner_UnitId = id;
    }

    public static void SetNativeBannerTopUnitId(String id) {
        // The top variant has its own field, separate from NativeBanner_UnitId above.
        NFTradPlus.NativeBanner_Top_UnitId = id;
    }

    /**
     * 设置ID
     *
     * @param id
     */
    public static void SetSplashUnitId(String id) {
        NFTradPlus.Splash_UnitId = id;
    }

    /**
     * 设置SceneId
     *
     * @param key
     */
    @Deprecated
    public static void SetSceneId(String key, String id) {
        // Identical to AddSceneId below; both pass key and id unchanged.
        NFTradPlus.AddSceneId(key, id);
    }

    public static void AddSceneId(String key, String id) {
        NFTradPlus.AddSceneId(key, id);
    }

    public static String GetSceneId(String id) {
        // The result comes entirely from NFTradPlus.GetSceneId for the given value.
        return NFTradPlus.GetSceneId(id);
    }

    /**
     * 手动加载
     *
     * @param flag
     */
    public static void SetIsManualLoad(boolean flag) {
        // Only stores the flag; no loading starts here.
        NFTradPlus.IsManualLoad = flag;
    }

    public static void SetNativeBannerDelay(int delay) {
        // The int is stored unchecked, zero or negative included; its unit is not defined here.
        NFTradPlus.NativeBannerDelay = delay;
    }

    public static void SetBannerDelay(int delay) {
        NFTradPlus.BannerDelay = delay;
    }

    public static void SetRewardDelay(int delay) {
        NFTradPlus.RewardDelay = delay;
    }

    public static void SetInterstitialDelay(int delay) {
        NFTradPlus.InterstitialDelay = delay;
    }
}
