package splashres;

import com.nf.demo.R;

/**
 * View ids of the web splash layout.
 */
public abstract class Ids {
    public static int splashWebView = R.id.splashWebView;
    public static int splashTxtTime = R.id.splashTxtTime;
    public static int splashBtnClose = R.id.splashBtnClose;
}
