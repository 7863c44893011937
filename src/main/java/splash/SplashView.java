/*
 * Builds a splash overlay, loads the page address supplied by SplashAdMgr into a script-enabled
 * web view, and exposes setters for the frame, the countdown text and the close button.
 * setActivity must be called before showIfNeeded, because initView inflates and attaches its views
 * through that activity. Once a build has started, the showing flag blocks another; the flag is
 * reset only if the build throws. The close button passes control to SplashAdMgr.closeSplash.
 */
package splash;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.log.AdLog;
import com.nf.splash.SplashAdMgr;
import splashres.Ids;
import splashres.ResIds;
import core.TaskRunner;

public class SplashView {
    public Activity activity = null;
    public FrameLayout frame;
    public TextView timeText;
    public Button closeButton;

    public WebView webView;

    /**
     * Set at the start of initView, not when the frame becomes visible.
     */
    public boolean showing = false;
    public Boolean ready = false;

    public SplashView setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Needed because initView attaches the frame with zero width and height, so the splash takes
     * no space until this runs.
     */
    public void fillScreen() {
        if (this.frame != null) {
            ViewGroup.LayoutParams mParam = this.frame.getLayoutParams();
            mParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.frame.setLayoutParams(mParam);
        }
    }

    public void showIfNeeded() {
        if (showing) {
            AdLog.debug("nf_star_favor_splash", " The UI has been displayed, so it will not be displayed again.");
            return;
        }

        // The build is deferred through TaskRunner's handler instead of running on the calling
        // thread.
        TaskRunner.handler().post(() -> initView());
    }

    public void show() {
        if (this.frame != null) {
            setFrameVisible(true);
        }
        AdLog.debug("nf_star_favor_splash", " doShow");
    }

    /**
     * Hides the frame instead of removing it, so the views stay attached; when both exist, the web
     * view loads the manager's current URL again.
     */
    public void close() {
        setFrameVisible(false);
        AdLog.debug("nf_star_favor_splash", " doClose");
        String webUrl = SplashAdMgr.getInstance().getUrl();
        AdLog.debugWithFields("nf_star_favor_splash", " web url :", webUrl);
        if (webUrl != null && this.webView != null) {
            this.webView.loadUrl(webUrl);
        }
    }

    public String getTimeText() {
        // -1 is returned when the countdown view was never found, for example before initView
        // runs.
        String result = "-1";
        if (this.timeText != null) {
            result = this.timeText.getText().toString();
        }

        return result;
    }

    public void setFrameVisible(boolean show) {
        if (this.frame != null) {
            this.frame.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setCloseButtonVisible(boolean show) {
        // INVISIBLE keeps the button's layout space, so showing it again does not shift other
        // views.
        if (this.closeButton != null) this.closeButton.setVisibility(show ? View.VISIBLE : Button.INVISIBLE);

    }

    public void setTimeText(boolean show, String s) {
        // Null or empty text is ignored entirely, and the visibility change is skipped with it.
        if (this.timeText != null && s != null && !s.equals("")) {
            this.timeText.setText(s);
            this.timeText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public final void initView() {
        try {
            // Set before any other work, so a repeat showIfNeeded is refused even while the build
            // is still running.
            showing = true;
            LayoutInflater inflater = LayoutInflater.from(this.activity);
            this.frame = (FrameLayout) inflater.inflate(ResIds.splash_ad_view_pro, null);
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fl.gravity = Gravity.CENTER_HORIZONTAL;
            // A zero size overrides the MATCH_PARENT passed above, so the frame is attached but
            // collapsed until fillScreen expands it.
            fl.width = 0;
            fl.height = 0;
            this.activity.addContentView(this.frame, fl);

            this.webView = this.frame.findViewById(Ids.splashWebView);
            if (this.webView != null) {
                this.webView.setWebViewClient(new SplashWebViewClient());
                this.webView.getSettings().setDomStorageEnabled(true);
                this.webView.getSettings().setJavaScriptEnabled(true);
                this.webView.addJavascriptInterface(new SplashWebBridge(this.activity), "androidClient");
                this.webView.getSettings().setDatabaseEnabled(true);
                this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

                String webUrl = SplashAdMgr.getInstance().getUrl();
                AdLog.debugWithFields("nf_star_favor_splash", " web url :", webUrl);

                this.webView.loadUrl(webUrl);
            }
            // The manager enters Loading even when the layout has no web view.
            SplashAdMgr.getInstance().changeState(SplashState.Loading);
            // A missing countdown or close view throws here; the catch then logs it and clears
            // showing, so a later showIfNeeded can try again.
            this.timeText = this.frame.findViewById(Ids.splashTxtTime);
            this.timeText.setVisibility(View.INVISIBLE);
            this.timeText.setText("10");
            this.closeButton = this.frame.findViewById(Ids.splashBtnClose);
            this.closeButton.setVisibility(View.INVISIBLE);
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashAdMgr.getInstance().closeSplash();
                }
            });

            fixUi(this.webView);
            fixUi(this.closeButton);
            fixUi(this.timeText);
        } catch (Exception ex) {
            AdLog.logException("nf_star_favor_splash", ex);

            showing = false;
        }
    }

    public final void fixUi(View v) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float w = metrics.widthPixels;
            float h = metrics.heightPixels;

            // Example: a 1080x1920 portrait screen gives 1080 / 720 = 1.5, and a 1920x1080
            // landscape screen gives the same 1.5 from its height.
            float pointScale;
            // scale relative to a 720px reference on the shorter side
            if (w > h) {
                pointScale = h / 720;
            } else {
                pointScale = w / 720;
            }

            // Only positive pixel sizes are scaled, so MATCH_PARENT, WRAP_CONTENT and zero pass
            // through; width 101 at scale 1.5 becomes 151, because the cast truncates 151.5.
            ViewGroup.LayoutParams mParam = v.getLayoutParams();
            // 'LayoutPrams' \uc758 Width \ub97c 'MATCH_PARENT' \uc124\uc815\uc774 \uc544\ub2cc\ub4dc\uc2dc \uc124\uc815 \ud574\uc57c \ud568.
            if (mParam.width > 0) {
                mParam.width = (int) (mParam.width * pointScale);
            }
            // 'LayoutPrams' \uc758 Height \ub97c 'MATCH_PARENT' \uc124\uc815\uc774 \uc544\ub2cc\ub4dc\uc2dc \uc124\uc815 \ud574\uc57c \ud568.
            if (mParam.height > 0) {
                mParam.height = (int) (mParam.height * pointScale);
            }
            AdLog.debug("nf_star_favor_splash", " FixUI :" + mParam.width + " / " + mParam.height + "  -  " + pointScale);
            v.setLayoutParams(mParam);

        } catch (Exception ex) {
            // Failures are logged and not rethrown, so a failure on one view does not affect the
            // scaling of the others.
            ex.printStackTrace();
            AdLog.error("nf_star_favor_splash", "fixUI exception");
        }
    }

}
