/*
 * Exposes the library's R view ids as static fields so that ad code can find the parts of native,
 * native banner and banner layouts.
 */
package app.admob;

public abstract class AdViewIds {
    public static int ad_advertiser = R.id.ad_advertiser;
    public static int ad_body = R.id.ad_body;
    public static int ad_call_to_action = R.id.ad_call_to_action;
    public static int ad_headline = R.id.ad_headline;
    public static int ad_app_icon = R.id.ad_app_icon;
    public static int ad_price = R.id.ad_price;
    public static int ad_stars = R.id.ad_stars;
    public static int ad_store = R.id.ad_store;

    public static int ad_media = R.id.ad_media;
    //广告根布局
    public static int admoab_native_advanced_view = R.id.admoab_native_advanced_view;

    public static int admob_native_banner_view = R.id.admob_native_banner_view;

    public static int admob_banner_view = R.id.admob_banner_view;

    /**
     * Ids for the native banner layout's own icon, body, headline and call-to-action views,
     * separate from the generic ad_ ids above.
     */
    public static int native_banner_app_icon = R.id.native_banner_app_icon;
    public static int native_banner_body = R.id.native_banner_body;
    public static int native_banner_headline = R.id.native_banner_headline;

    public static int native_banner_call_to_action = R.id.native_banner_call_to_action;
}
