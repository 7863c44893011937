/*
 * Maps web view events to splash manager states: a finished page reports LoadSuccess, and a load
 * error of the page itself reports LoadFailed with the error text. Every navigation is
 * intercepted. Any URL that does not contain the manager's splash URL counts as a click and is
 * opened through the manager.
 * Returning true means the web view never loads a URL itself.
 */
package splash;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nf.splash.SplashAdMgr;
import com.nf.util.debug.NFDebug;

public class SplashWebViewClient extends WebViewClient {

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        NFDebug.LogD("nf_star_favor_splash", "onPageFinished " + url);
        SplashAdMgr.getInstance().changeState(SplashState.LoadSuccess);
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        NFDebug.LogD("nf_star_favor_splash", "onReceivedError: ", NFDebug.LogStr(error));
        if (request.isForMainFrame())
            SplashAdMgr.getInstance().handleState(SplashState.LoadFailed, error.toString());
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // No super call: the base forwards to the String overload below, which would count the
        // click and open the link a second time.
        NFDebug.LogD("nf_star_favor_splash", "shouldOverrideUrlLoading ", NFDebug.LogStr(request.getUrl().toString()));
        // The full URL is checked and passed to openUrl; the web view never loads it itself.
        String url = request.getUrl().toString();
        if (url != null && !url.contains(SplashAdMgr.getInstance().getUrl())) {
            SplashAdMgr.getInstance().changeState(SplashState.Click);
            NFDebug.LogD("nf_star_favor_splash", " : StartActivity ", url);
            SplashAdMgr.getInstance().openUrl(url);
        }
        return true;
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);
        NFDebug.LogD("nf_star_favor_splash", "shouldOverrideUrlLoading ", url);
        if (url != null && !url.contains(SplashAdMgr.getInstance().getUrl())) {
            SplashAdMgr.getInstance().changeState(SplashState.Click);
            NFDebug.LogD("nf_star_favor_splash", "StartActivity ", url);
            SplashAdMgr.getInstance().openUrl(url);
        }
        return true;
    }
}
