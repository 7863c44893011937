/*
 * View ids from R.id for the game screen's banner and native ad containers, the top containers,
 * the ad inspector button and the privacy page. Plain static ints, set when the class loads.
 */
package res;

/**
 * View ids of the game screen's containers and of the privacy page.
 */
public abstract class AdContainerIds {
    public static int imageView = R.id.imageView;
    public static int showAdInspector = R.id.showAdInspector;
    public static int banner_ad_container = R.id.banner_ad_container;
    public static int banner_ad_container1 = R.id.banner_ad_container1;
    public static int banner_ad_container_top = R.id.banner_ad_container_top;
    public static int ad_native_banner = R.id.ad_native_banner;
    public static int ad_native_banner1 = R.id.ad_native_banner1;
    public static int native_container_top = R.id.native_container_top;
    public static int privacyTitle2 = R.id.privacyTitle2;
    public static int main_webView = R.id.main_webView;
    public static int btnAccept2 = R.id.btnAccept2;
}
