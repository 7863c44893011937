/*
 * Clears SplashActivity.splashAdHelper when closed, so the next loadAd fetches a new helper from
 * TaskRunner; cancel does nothing.
 */
package app.activity;

import callback.PrivacyListener;

public class SplashAdCallback implements PrivacyListener {

    private final SplashActivity splashActivity;

    public SplashAdCallback(SplashActivity activity){
        splashActivity = activity;
    }

    @Override
    public void onCancel() {}

    @Override
    public void onClosed() {
        splashActivity.splashAdHelper = null;
    }
}
