/*
 * Shows a web page in a dimmed overlay over the activity's content, with a title chosen from the
 * page kind and a close button. Later show calls reuse the overlay until the close button removes
 * it. currentUrl records what the web view holds, so the same address is not loaded again. Closing
 * clears both fields before notifying the listener, so the next show builds a new overlay and
 * reloads the page. Exceptions during setup are logged and swallowed, which can leave the dialog
 * partly built.
 */
package splash;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nf.view.webView.MyWebView;

import java.util.Objects;

import app.log.AdLog;
import callback.PrivacyListener;
import util.StringUtil;
import res.AdContainerIds;
import res.LayoutIds;
import res.Strings;

public class PrivacyDialog {
    public FrameLayout overlay;

    public MyWebView webView;

    public PrivacyListener listener;

    public String currentUrl;

    public void show(Activity activity, String url, String title, PrivacyListener privacyListener) {
        // The listener is replaced on every call, so only the most recent caller receives
        // onAccept.
        listener = privacyListener;
        try {
            if (overlay == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                overlay = (FrameLayout) inflater.inflate(LayoutIds.custom_privacy2, null);
                // Alpha 140 of 255 gives a black scrim of about 55 percent behind the page.
                Drawable d = new ColorDrawable(Color.argb(140, 0, 0, 0));
                overlay.setBackground(d);

                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                fl.gravity = Gravity.CENTER_HORIZONTAL;
                activity.addContentView(overlay, fl);
            }
            TextView txt = overlay.findViewById(AdContainerIds.privacyTitle2);
            if (txt != null) {
                // Only the exact titles subscribe and privacy set text; any other value leaves the
                // layout's existing title.
                if (StringUtil.areEqual(title, "subscribe")) {
                    txt.setText(Strings.location_terms);
                } else if (StringUtil.areEqual(title, "privacy")) {
                    txt.setText(Strings.location_privacy_policy);
                }
            }

            webView = overlay.findViewById(AdContainerIds.main_webView);
            webView.setBackgroundColor(Color.WHITE);
            WebSettings settings = webView.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setSupportZoom(true);
            webView.setVisibility(View.VISIBLE);
            // Loads only when the address differs from the last one, so reopening the same page
            // does not fetch it again; history is cleared before the new load.
            if (!Objects.equals(currentUrl, url)) {
                currentUrl = url;
                webView.clearHistory();
                webView.loadUrl(currentUrl);
            }

            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            // Loading the link and returning true keeps each clicked link inside this web view
            // instead of passing it to another app.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            webView.setOnScrollChangedCallback(new MyWebView.OnScrollChangedCallback() {
                @Override
                public void onScrollChanged(int dx, int dy) {
                }
            });
            Button btnClose = overlay.findViewById(AdContainerIds.btnAccept2);

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.setVisibility(View.GONE);
                    // Detaching and nulling the overlay makes the next show inflate a new one, and
                    // resetting currentUrl forces that new web view to load.
                    if (overlay.getParent() != null) {
                        ((ViewGroup) overlay.getParent()).removeView(overlay);
                    }
                    overlay = null;
                    currentUrl = null;
                    if (listener != null) {
                        listener.onAccept();
                    }
                }
            });
        } catch (Exception ex) {
            AdLog.logException("nf_common", ex);
        }
    }

}
