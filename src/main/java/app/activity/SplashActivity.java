/*
 * Manages the splash overlay drawn over the host activity: a full-screen layout whose image starts
 * hidden, a lazily added loading view, a debug-only inspector button and a promo dialog built from
 * ConfigValues JSON. The *Later methods defer view work through TaskRunner.handler(), and most of
 * them return early when the activity reference is gone. checkSplashAd drives the splash ad when
 * ads are not removed and an nf_ad ad exists. It either calls showSplash, which picks an ad type
 * and place id and posts ShowAd for myHandleMessage, or shows a type 7 ad directly once
 * isSplashTimeReached passes. loadAd shows a privacy dialog helper whose callback clears it on
 * close.
 */
package app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.log.AdLog;

import com.alibaba.fastjson2.JSONObject;
import com.nf.ad.base.AdBase;
import com.nf.ad.data.AdParam;
import com.nf.adapter.SdkAdapter;
import com.nf.constant.NFMessageType;

import core.ConfigValues;

import splash.PrivacyDialog;

import callback.PrivacyListener;

import res.AdContainerIds;
import res.LayoutIds;

import constants.AnalyticsKeys;

import core.TaskRunner;

import dialog.DialogHelper;

public abstract class SplashActivity extends MessageActivity {
    /**
     * Ad loader
     */
    public PrivacyDialog splashAdHelper;

    /**
     * setSplashImage for Android.
     */
    public ImageView splashImage = null;

    /**
     * Loading view.
     */
    public View loadingView;

    /**
     * Hide loading view.
     */
    private void hideLoadingView() {
        // This is a no-op until showLoadingView has created the view.
        if (this.loadingView != null) {
            // Hide loading view.
            this.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Loading ad in background.
     *
     * @param placeId place id.
     * @param adType  ad type.
     */
    private void loadAd(String placeId, String adType) {
        // The helper is reused until SplashAdCallback.onClosed sets it back to null; after that a
        // new one is fetched from TaskRunner.
        if (this.splashAdHelper == null) {
            this.splashAdHelper = TaskRunner.privacyDialog();
        }

        this.splashAdHelper.show(this.getActivity(),placeId, adType, new SplashAdCallback(this));
    }

    private void setInspectorVisible(boolean visible) {
        // findViewById returns null when no inflated layout holds the inspector button, so nothing
        // changes in that case.
        Button btn = this.getActivity().findViewById(AdContainerIds.showAdInspector);
        if (btn != null) {
            if (visible) {
                btn.setVisibility(View.VISIBLE);
            } else {
                btn.setVisibility(View.GONE);
            }
        }
    }

	/**
	 * Show loading view.
	 */
	private void showLoadingView() {
		// The view is inflated and added once; later calls only make it visible again, so repeated
		// shows never stack extra overlays.
		if (this.loadingView == null) {
			// Show loading view.
			FrameLayout.LayoutParams autoFitMain = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			autoFitMain.gravity = Gravity.CENTER_HORIZONTAL;

			this.loadingView = LayoutInflater.from(this.getActivity()).inflate(LayoutIds.nf_ad_loading_activity,
					(ViewGroup) null);
			if (this.loadingView != null) {
				this.getActivity().addContentView(this.loadingView, autoFitMain);
			}
		} else {
			// Show loading view.
			this.loadingView.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Hide splash image view for Android.
     */
    private void hideSplashImage() {
        this.setSplashVisible(false);
    }

    /**
     * Show splash image view for Android.
     */
    private void showSplashImage() {
        // imageShown makes the resource load happen only once, and initSplashLayout already sets
        // it when splashImageRes is nonzero. Callers post this only when splashImage is non-null.
        if (!this.imageShown) {
            this.imageShown = true;
            this.splashImage.setImageResource(this.splashImageRes);
        }

        this.setSplashVisible(true);
    }

    /**
     * Open URL.
     *
     * @param uriString url.
     */
    private void openUrlIntent(String uriString) {
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.launchIntent(intent);
    }


    /**
     * Hide loading view later.
     */
    public void hideLoadingViewLater() {
        // The activity is checked when the task is posted, not when it runs.
        if(getActivity() == null) return;
        TaskRunner.handler().post(this::hideLoadingView);
    }

    /**
     * Return true if the splash display time is exceeded.
     *
     * @param splashTime splash time
     * @return true: exceeded.
     */
	public boolean isSplashTimeReached(long splashTime) {
		// The threshold is in ms: 1000 by default, otherwise SPLASH_TIME seconds times 1000. For
		// example, 2.5 gives 2500, so a splashTime of 2000 returns false and 3000 returns true; a
		// config value of 0 keeps 1000.
		long threshold = 1000;
		double timeLimit = ConfigValues.getDouble(AnalyticsKeys.SPLASH_TIME);
		if (timeLimit != 0) {
			threshold = (long) (timeLimit * 1000.0);
		}
		return splashTime >= threshold;
	}

    /**
     * Loading ad in background.
     *
     * @param placeId  place id.
     * @param adType  ad type.
     */
    public void loadAdAsync(final String placeId,final String adType) {
        try {
            TaskRunner.handler().post(()->{loadAd(placeId,adType);});
        } catch (ActivityNotFoundException e) {
            AdLog.logException("nf_common", e);
            this.openUrl(placeId);
        }
    }

    /**
     * initialize splash layout.
     */
    public void initSplashLayout() {
        try {
            FrameLayout.LayoutParams basicMain = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            basicMain.gravity = Gravity.CENTER_HORIZONTAL;

            // The layout is added over the existing content at full screen, and the image view is
            // looked up in the activity only after adding.
            View view = LayoutInflater.from(getActivity()).inflate(LayoutIds.nf_main_activity, (ViewGroup) null);
            if(view != null) {
                getActivity().addContentView(view, basicMain);

                this.splashImage = getActivity().findViewById(AdContainerIds.imageView);
                if(this.splashImage != null) {
                    this.splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                // Loading the image here lets showSplashImage skip setting it again.
                if(this.splashImageRes != 0 && this.splashImage != null) {
                    this.imageShown = true;
                    this.splashImage.setImageResource(this.splashImageRes);
                }
            }
        } catch (Exception e){
            AdLog.logException("nf_common", e);
        }

        // The image always starts hidden, even after an inflation error, until
        // setSplashVisible(true) or a ShowSplash message reveals it.
        if(this.splashImage != null){
            this.splashImage.setVisibility(View.GONE);
        }
    }

    /**
     * Set inspector visibility.
     * @param visible true to show the inspector button.
     */
    public void setInspectorVisibility(boolean visible) {
        // The inspector button is only toggled when debug logging is on.
        if (AdLog.isDebugEnabled()) {
            TaskRunner.handler().post(() -> this.setInspectorVisible(visible));
        }
    }

	public void setSplashEnabled(boolean enabled) {
		this.splashEnabled = enabled;
	}

    /**
     * Show loading view later.
     */
    public void showLoadingViewLater() {
        if (getActivity() == null) return;
        TaskRunner.handler().post(this::showLoadingView);
    }

    /**
     * Show splash image view for Android later.
     */
    public void showSplashImageLater() {
        if(this.splashImage != null) {
            if(getActivity() == null) return;
            TaskRunner.handler().post(this::showSplashImage);
        }
    }

    public void showSplash(int openType, long splashTime) {
        // splashEnabled and hasIntPlace both gate the ad; hasIntPlace is set in
        // LaunchActivity.initialize when lib_ad_int_place_id is non-empty.
        if (!this.splashEnabled){
            return;
        }

        int adType;
        if (this.hasIntPlace && this.isSplashTimeReached(splashTime)) {
            // open ad placement.
            String adId = TaskRunner.getConfig().GetOtherString("lib_ad_splash_place_id");
            // Type choice: with StarFavor enabled, the type is 15 if the nf_star_favor_splash
            // adapter exists, else 7. Otherwise, if lib_ad_open_splash is false, it is 14 with the
            // lib_ad_int_place_id place id; otherwise it is 7 with lib_ad_splash_place_id. For
            // example, StarFavor off and lib_ad_open_splash false yields type 14.
            if (TaskRunner.adStatus().isStarFavorEnabled()) {
                SdkAdapter adapter = TaskRunner.adapterManager().getAdapter("nf_star_favor_splash");
                if (adapter != null){
                    adType = 15;
                }else{
                    adType = 7;
                }
            } else if (!TaskRunner.getConfig().GetOtherBoolean("lib_ad_open_splash")) {
                adType = 14;
                adId = TaskRunner.getConfig().GetOtherString("lib_ad_int_place_id");
            } else {
                adType = 7;
            }

            // show splash image view.
            this.showSplashImageLater();

            // show open ad
            AdParam adParam = AdParam.Create();
            adParam.mCpPlaceId = adId;
            adParam.mType = adType;
            adParam.mValue = 0;
            // The param is handed over as ShowAd after 800 ms, and myHandleMessage clears
            // message.obj and recycles it, so it must not be touched again here.
            TaskRunner.handler().sendObjectDelayed(NFMessageType.ShowAd, adParam, 800);
        }
    }

    /**
     * Open URL.
     *
     * @param uriString url.
     */
    public void openUrl(String uriString) {
        try {
            // This is set before posting so checkSplashAd skips the splash ad;
            // BaseActivity.onResume clears it again.
            this.pendingExternalLaunch =  true;
            TaskRunner.handler().post(()->this.openUrlIntent(uriString));
        } catch (ActivityNotFoundException e) {
            this.pendingExternalLaunch =  false;
            AdLog.logException("nf_common", e);
        }
    }

	@Override
	public void onTimeout(long timerId) {
		super.onTimeout(timerId);
		// timerId is used as the delay in ms, and CloseSplash is only queued while the image is
		// visible.
		if (this.splashImage != null && this.splashImage.getVisibility() == View.VISIBLE) {
			TaskRunner.handler().sendMessageDelayed(NFMessageType.CloseSplash, timerId);
		}
	}

    @Override
    public void setSplashVisible(boolean visible) {
        super.setSplashVisible(visible);
        // This does nothing before initSplashLayout has found the image view.
        if(this.splashImage != null) {
            if (visible) {
                AdLog.debug("nf_common", "Show ImageView");
                splashImage.setVisibility(View.VISIBLE);
            } else {
                AdLog.debug("nf_common", "Close ImageView");
                splashImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hide splash image view for Android later.
     */
    public void hideSplashImageLater() {
        if(this.splashImage != null) {
            if(getActivity() == null) return;
            TaskRunner.handler().post(this::hideSplashImage);
        }
    }

    /**
     * Show a promo dialog later.
     */
    public void showPromoDialogLater() {
        TaskRunner.handler().post(this::showPromoDialog);
    }

    /**
     * Show promo dialog.
     */
    public final void showPromoDialog() {
        String promo = ConfigValues.getString(AnalyticsKeys.PROMO_DIALOG);
        try {
            // Any parse or field lookup failure falls to the catch and is logged, so no dialog is
            // shown.
            JSONObject json = JSONObject.parseObject(promo);
            String url = json.getString("url");
            DialogHelper.show(
                    new DialogHelper.Builder()
                            .title(json.getString("title"))
                            .content(json.getString("content"))
                            .activity(getActivity())
                            .confirmText(json.getString(AnalyticsKeys.CONFIRM_TEXT))
                            .cancelText(json.getString(AnalyticsKeys.CANCEL_TEXT))
                            .delay(json.getLongValue(AnalyticsKeys.DELAY))
                            .cancelable(false)
                            .autoDismiss(true)
                            .listener(new PrivacyListener() {
                                @Override
                                public void onCancel() {
                                    return;
                                }

                                @Override
                                public void onClosed() {
                                    // The URL is read before the dialog opens, and it is only
                                    // opened on close when the value is non-empty.
                                    if (!TextUtils.isEmpty(url)) {
                                        TaskRunner.host().openUrl(url);
                                    }
                                }
                            })
            );
        } catch (Exception e) {
            AdLog.logException("nf_common", e);
        }
    }

    /**
     * Check the condition of the ad display.
     * @param activeTime the stay time.
     */
    public void checkSplashAd(long activeTime) {
        // When ads are removed, neither the splash ad nor splashCallback.onComplete runs.
        if (TaskRunner.adStatus().isAdRemoved()) {
            AdLog.debug("nf_common", "Check the ad removal status.");
            return;
        }

        AdBase adapter = TaskRunner.adapterManager().getAd("nf_ad");
        if (adapter != null) {
            // show open ad
            if (this.splashEnabled && !this.pendingExternalLaunch) {
				if (!TaskRunner.getConfig().GetOtherBoolean("lib_ad_open_splash")) {
					this.showSplash(2, activeTime);
				} else {
					// Unlike showSplash, this path shows a type 7 ad at once instead of posting
					// ShowAd, and then recycles the param itself.
					if (isSplashTimeReached(activeTime)) {
						AdParam adParam = AdParam.Create();
						adParam.mCpPlaceId = TaskRunner.getConfig().GetOtherString("lib_ad_splash_place_id");
						adParam.mType = 7;
						adParam.mValue = 0;

						if (!TaskRunner.getAdManager().showConfigAd(adParam)) {
							this.onTimeout(500);
						}
						adParam.Recycle();
					}
				}
			}

            // onComplete is only reached when the nf_ad ad exists, whether or not an ad was shown.
            if(splashCallback != null) {
                splashCallback.onComplete(null);
            }
        }
    }
}
