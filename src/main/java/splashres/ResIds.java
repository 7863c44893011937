package splashres;

import com.nf.demo.R;

/**
 * Layouts of the web splash.
 */
public abstract class ResIds {
    public static int splash_ad_view_pro = R.layout.splash_ad_view_pro;
}
