/*
 * Shows a TradPlus native ad inside the activity's native_container view, sized from dimension
 * resources. initAd builds the TPNative and its listeners and starts the first load. A successful
 * load sets mIsLoaded and immediately calls showAd with the last place id, so loading and showing
 * chain through the listener. showAd either renders into the container on the UI thread or, when
 * nothing is loaded, starts a load and reports the loading state to the caller. A per-layer
 * listener raises a cache count as each ad source loads, and onAdClosed lowers it; closeAd
 * destroys the TPNative and clears mIsLoaded.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.view.ViewGroup;

import com.nf.ad.AdInterface;
import com.nf.constant.CallBackStatus;
import com.nf.model.NFParamAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;

import lib.core.analytics.EventReporter;
import lib.core.bridge.AdNotifier;
import lib.core.bridge.PlatformBridge;
import lib.core.util.LogUtil;
import lib.core.util.ResourceUtil;
import lib.core.util.StringUtil;
import lib.core.util.ToastUtil;

public class AdNative extends AdInterface {
	public TPNative nativeAd; //原生广告
	public ViewGroup container;
	/**
	 * Last position applied to the container; both start at 0, so a first showAd with (0, 0)
	 * leaves the container where the layout placed it.
	 */
	public int posX, posY;

	public AdNative(Activity activity, NFParamAd paramAd, int type) {
		super(activity, paramAd, type);
	}

	@Override
	public void initAd() {
		// mIsInit is set first so a second call returns at once; it is reset when there is no
		// activity so a later call can retry.
		if (mIsInit) return;
		mIsInit = true;
		if (mActivity == null) {
			mIsInit = false;
			return;
		}
		// The container must exist in the activity layout; its size is overridden from the
		// lib_tp_n_width and lib_tp_n_height dimensions, and requestLayout applies the new params.
		container = mActivity.findViewById(R.id.native_container);
		container.getLayoutParams().width = ResourceUtil.getDimension("lib_tp_n_width");
		container.getLayoutParams().height = ResourceUtil.getDimension("lib_tp_n_height");
		container.requestLayout();

		try {
			// mParamAd.Value is the ad unit id passed to the SDK. Any exception here is caught
			// below and can leave nativeAd null, after which loadAd makes no SDK call.
			nativeAd = new TPNative(mActivity, mParamAd.Value);
			NativeAdListener nativeAdLoadListener = new NativeAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo adInfo, TPBaseAd ad) {
                    LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " onAdLoaded: ", adInfo.adSourceName, "加载成功");
                    mIsLoaded = true;
					EventReporter.logEvent("nf_tp_lib", "ad_sdk_load_success", "success", "", "");
					// Showing straight from the load callback completes a showAd that earlier
					// found nothing ready; an empty mPlaceId becomes "null" inside showAd.
					showAd(mPlaceId);
				}

				@Override
				public void onAdLoadFailed(TPAdError tpError) {
					LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " onAdLoadFailed: 加载失败，code :", LogUtil.intToString(tpError.getErrorCode()), ", msg : ", tpError.getErrorMsg());
					EventReporter.logEvent("nf_tp_lib", "ad_sdk_load_fail", "fail", "", PlatformBridge.getInstance().getErrorMessage(tpError.getErrorCode()));
				}

				@Override
				public void onAdImpression(TPAdInfo adInfo) {
					LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " onAdImpression: ", adInfo.adSourceName, "展示了");
					EventReporter.logEvent("nf_tp_lib", "ad_sdk_impression", mPlaceId, "", "");
					AdNotifier.reportAdEvent("nativefeed_show", adInfo);
				}

				@Override
				public void onAdClicked(TPAdInfo adInfo) {
					LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " onAdClicked: ", adInfo.adSourceName, "被点击了");
					EventReporter.logEvent("nf_tp_lib", "ad_sdk_clicked", mPlaceId, "", "");
					AdNotifier.reportAdEvent("nativefeed_tap", adInfo);
				}

				/**
				 * The ad is closed
				 */
				@Override
				public void onAdClosed(TPAdInfo tpAdInfo) {
					// Balances the addCacheCount made in oneLayerLoaded for the same ad source id.
					removeCacheCount(tpAdInfo.adSourceId);
					LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " onAdClosed: ", LogUtil.safeString(tpAdInfo.adSourceName), "广告关闭");
					EventReporter.logEvent("nf_tp_lib", "ad_sdk_close", mPlaceId, "", "");
				}

				@Override
				public void onAdShowFailed(TPAdError tpError, TPAdInfo tpAdInfo) {
					LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " onAdShowFailed: 展示失败，code :", LogUtil.intToString(tpError.getErrorCode()), ", msg : ", tpError.getErrorMsg());
					EventReporter.logEvent("nf_tp_lib", "ad_sdk_imp_fail", "fail", "", PlatformBridge.getInstance().getErrorMessage(tpError.getErrorCode()));
				}
			};
			nativeAd.setAdListener(nativeAdLoadListener);

			nativeAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {
				@Override
				public void oneLayerLoaded(TPAdInfo tpAdInfo) {
					// Counts each layer that loads, keyed by its source id; the log prints the
					// running total from getCacheCount.
					addCacheCount(tpAdInfo.adSourceId);
					LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " oneLayerLoaded: 广告", tpAdInfo.adSourceName, " 加载成功;mLoadedCount=", LogUtil.intToString(getCacheCount()));
				}
				@Override
				public void oneLayerLoadFailed(TPAdError tpError, TPAdInfo tpAdInfo) {

				}

				@Override
				public void onAdAllLoaded(boolean isSortSuccess) {
					LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ：", LogUtil.boolToString(isSortSuccess));
				}

				@Override
				public void onAdStartLoad(String placementId) {

				}

				@Override
				public void onAdIsLoading(String placementLoading) {
					LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " onAdIsLoading: 广告", placementLoading);
				}

				@Override
				public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

				}

				@Override
				public void onBiddingStart(TPAdInfo tpAdInfo) {

				}

				@Override
				public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpError) {

				}
			});
			// The first load starts as soon as both listeners are attached.
			loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadAd() {
		if (nativeAd != null) {
			LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " onAdLoaded: 开始加载TPNative");
			nativeAd.loadAd();
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void closeAd() {
		LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), "TPNative closeAd");
		if (nativeAd != null) {
			nativeAd.onDestroy();
			// The destroyed ad cannot be shown again, so the next showAd loads a new one.
			mIsLoaded = false;
		}
		// Status 3 marks the ad as closed in the shared AdInterface state.
		mAdStatus = 3;
	}

	@Override
	public void showAd(String placeId, int x, int y) {
		// The container moves only when the position changes, e.g. showAd(id, 100, 200) twice sets
		// X and Y once.
		if (posX != x || posY != y) {
			posX = x;
			posY = y;
			container.setX(x);
			container.setY(y);
		}
		showAd(placeId);
	}

	@Override
	public void showAd(String placeId) {
		try {
			mPlaceId = placeId;
			// An empty place id is reported as the string "null" so every event below carries a
			// value.
			if (StringUtil.isEmpty(mPlaceId)) mPlaceId = "null";
			EventReporter.logEvent("nf_tp_lib", "ad_request", mPlaceId, "", "");

			// When the platform maps this place to a scene id, the SDK is told the scene is
			// entered before the ready check; no scene id means no call.
			String sceneId = PlatformBridge.getInstance().GetPlaceScene(placeId);
			if (nativeAd != null && !StringUtil.isEmpty(sceneId)) {
				nativeAd.entryAdScenario(sceneId);
			}
			LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " check isReady");
			// isReady ignores its arguments and only reports mIsLoaded; the display is posted to
			// the UI thread because it touches views.
			if (isReady(1, mPlaceId) && container != null) {
				EventReporter.logEvent("nf_tp_lib", "ad_show", mPlaceId, "", "");
				mActivity.runOnUiThread(() -> displayAd());
				return;
			}
			// If the ad is not ready, a load is started and loading status 2 is reported; onAdLoaded
			// then shows it.
			loadAd();
			reportLoadingAd();
		} catch (Exception e) {
			// On an exception the caller is still sent the loading notice, so it gets a reply on
			// failure too.
			e.printStackTrace();
			reportLoadingAd();
		}
	}

	private void displayAd() {
		LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " 开始展示广告");
		// Only reached after the ready check, which needs onAdLoaded to have fired on this
		// nativeAd.
		nativeAd.showAd(container, R.layout.tp_native_ad_list_item);
	}

	@Override
	public boolean isReady(int adType, String placeId) {
		return mIsLoaded;
	}

	public final void reportLoadingAd() {
		// Sends CALL_FAILED for this type and place with the last flag set to true; debug builds
		// also show an "Ad loading" toast.
		AdNotifier.notifyStatus(CallBackStatus.CALL_FAILED, mType, mPlaceId, null, true);
		if (LogUtil.isDebug()) ToastUtil.show(mActivity, "Ad loading");
	}
}
