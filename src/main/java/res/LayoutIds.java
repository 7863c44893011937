/*
 * R.layout ids of the main game screen, the ad-loading screen and the second privacy page.
 */
package res;

/**
 * Layouts the host inflates.
 */
public abstract class LayoutIds {
    public static int nf_main_activity = R.layout.nf_main_activity;
    public static int nf_ad_loading_activity = R.layout.nf_ad_loading_activity;
    public static int custom_privacy2 = R.layout.custom_privacy2;
}
