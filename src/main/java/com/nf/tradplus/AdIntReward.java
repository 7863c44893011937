/*
 * Wraps a TradPlus rewarded ad unit. initAd builds a TPReward with two listeners: one for ad
 * lifecycle callbacks, and one per layer that counts cached layers. loadAd starts loading, and
 * showAd shows the ad on the UI thread when the SDK reports it ready. mIsRewardedVideoComplete is
 * set by the reward or video-end callback and read on close to report success versus cancel to the
 * NFTradPlus listener, then reset. Failures at show time or during playback go through
 * showAdFailed. TradPlusService has its isShowIntOrRv flag set while an ad is showing and gets a
 * delayed message after close.
 */
package com.nf.tradplus;

import android.app.Activity;

import com.nf.ad.AdInterface;
import com.nf.analytics.NFAnalytics;
import com.nf.analytics.UniversalRBI;
import com.nf.constant.CallBackStatus;
import com.nf.util.CustomToast;
import com.nf.util.NFDebug;
import com.nf.util.NFLanguage;
import com.nf.util.NFString;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

public class AdIntReward extends AdInterface
{
	private TPReward mTpReward = null;
	
	private boolean mIsRewardedVideoComplete = false;
	
	public AdIntReward(Activity aActivity, String aUnitId)
	{
		super(aActivity, aUnitId);
		// Type code passed back in every listener callback from this class.
		mType = 12;
	}

	@Override
	public void initAd()
	{
		// Guards against repeated setup; mIsInit is cleared again when there is no activity, so a
		// later call can retry.
		if(mIsInit)
			return;
		mIsInit = true;
		if(mActivity == null)
		{
			mIsInit = false;
			return;
		}
		try
		{
			mTpReward = new TPReward(mActivity, mUnitId, true);
			mTpReward.setAdListener(new RewardAdListener()
			{
				@Override
				public void onAdClicked(TPAdInfo aTPAdInfo)
				{
					NFDebug.LogD("NFTradPlus AdIntReward onAdClicked: 广告" + aTPAdInfo.adSourceName + "被点击");
					NFAnalytics.AnalyticsTp_rv("ad_sdk_clicked", mPlaceId);
					
					NFTradPlus.HPAnalytics("video_tap", aTPAdInfo);
				}
				@Override
				public void onAdClosed(TPAdInfo aTPAdInfo)
				{
                    // Decrements the cached-layer count for this source, mirroring addCacheCount
                    // in oneLayerLoaded.
                    removeCacheCount(aTPAdInfo.adSourceId);
					NFDebug.LogD("NFTradPlus AdIntReward onAdClosed: 广告" + aTPAdInfo.adSourceName + "被关闭；mLoadedCount=" + getCacheCount());
					if(NFTradPlus.GetAdListener() != null)
					{
						int tState = 0;
						// A reward or video end before close counts as success; otherwise the user
						// is treated as having cancelled. Both states go to OnVideoAdReward and
						// then AddListener.
						if(mIsRewardedVideoComplete == false)
						{
							tState = CallBackStatus.CALL_CANCEL;
							NFTradPlus.GetAdListener().OnVideoAdReward(mType,tState,mPlaceId,mUnitId, "","");
						}
						else
						{
							tState = CallBackStatus.CALL_SUCCESS;
							NFTradPlus.GetAdListener().OnVideoAdReward(mType,tState,mPlaceId,mUnitId, "","");
						}
						NFTradPlus.AddListener(tState, mType, mPlaceId, aTPAdInfo.ecpm, true);
					}
					NFAnalytics.AnalyticsTp_rv("ad_sdk_close", mPlaceId);
					// Reset so the next showing starts unrewarded.
					mIsRewardedVideoComplete = false;
					
					NFTradPlus.HPAnalytics("video_show", aTPAdInfo);
					// Posts a delayed message to TradPlusService two seconds after the ad closes.
					TradPlusService.getInstance().sendEmptyMessageDelayed(9320,2000);

                    UniversalRBI.getInstance().adClose();
                    TradPlusService.getInstance().isShowIntOrRv=false;
				}
				@Override
				public void onAdFailed(TPAdError aTPAdError)
				{
					NFDebug.LogD("NFTradPlus AdIntReward onAdFailed: ");
					NFAnalytics.AnalyticsTp_rv("ad_sdk_load_fail", "fail",aTPAdError.getErrorCode());
				}
				@Override
				public void onAdImpression(TPAdInfo aTPAdInfo)
				{
                    UniversalRBI.getInstance().rvShow();
                    TradPlusService.getInstance().mIsShowInterstitial = false;
					NFDebug.LogD("NFTradPlus AdIntReward onAdImpression: 广告" + aTPAdInfo.adSourceName + "展示");
					NFAnalytics.AnalyticsTp_rv("ad_sdk_impression", mPlaceId);
					NFTradPlus.AddListener(CallBackStatus.CALL_AD_SHOW, mType, mPlaceId, aTPAdInfo.ecpm, false);
				}
				@Override
				public void onAdLoaded(TPAdInfo aTPAdInfo)
				{
					NFDebug.LogD("NFTradPlus AdIntReward onAdLoaded: 广告加载成功");
					NFAnalytics.AnalyticsTp_rv("ad_sdk_load_success", "success");
				}
				@Override
				public void onAdReward(TPAdInfo aTPAdInfo)
				{
					NFDebug.LogD("NFTradPlus AdIntReward onAdReward: 奖励项目：" + aTPAdInfo.rewardName + " ，" + " 奖励数量：" + aTPAdInfo.rewardNumber );
					mIsRewardedVideoComplete = true;
					NFAnalytics.AnalyticsTp_rv("ad_sdk_reward", mPlaceId);
				}
				@Override
				public void onAdVideoEnd(TPAdInfo aTPAdInfo)
				{
					// Reaching video end marks the view complete even without onAdReward, so a
					// later close reports success.
					NFDebug.LogD("NFTradPlus AdIntReward onAdVideoEnd: 广告" + aTPAdInfo.adSourceName);
					//用于监听视频是否播放完成
					if(mIsRewardedVideoComplete == false)
						mIsRewardedVideoComplete = true;
					NFAnalytics.AnalyticsTp_rv("ad_sdk_video_end", mPlaceId);
				}
				@Override
				public void onAdVideoError(TPAdInfo aTPAdInfo, TPAdError aTPAdError)
				{
					try
					{
						//用于监听视频播放错误
						removeCacheCount(aTPAdInfo.adSourceId);
						// Drops this layer from the count, then reports failure and clears the
						// showing flag.
						NFTradPlus.AddListener(CallBackStatus.CALL_FAILED, mType, mPlaceId, null, false);
						showAdFailed();
                        TradPlusService.getInstance().isShowIntOrRv = false;
						CustomToast.makeText_UiThread(mActivity, NFLanguage.GetLanguage(R.string.lib_tp_ad_failed));
						NFDebug.LogE("NFTradPlus AdIntReward onAdVideoError: " + aTPAdError.getErrorCode() + ",ErrorMsg"+ aTPAdError.getErrorMsg() + ";mLoadedCount=" + getCacheCount());
					}catch (Error e) {
					}
				}
				@Override
				public void onAdVideoStart(TPAdInfo aTPAdInfo)
				{
				}
			});
			//设置每层加载监听
			mTpReward.setAllAdLoadListener(new LoadAdEveryLayerListener() {
				@Override
				public void onAdStartLoad(String s) {}

				@Override
				public void oneLayerLoadStart(TPAdInfo aTPAdInfo) {}

				@Override
				public void oneLayerLoaded(TPAdInfo aTPAdInfo) {
                    // Each loaded layer increments a count keyed by source id; isReady with a type
                    // other than 1 relies on this count.
                    addCacheCount(aTPAdInfo.adSourceId);
					NFDebug.LogD("NFTradPlus AdIntReward oneLayerLoaded: " + " 广告" + aTPAdInfo.adSourceName + " 加载成功 mLoadedCount=" + getCacheCount());
				}

				@Override
				public void oneLayerLoadFailed(TPAdError aTPAdError, TPAdInfo aTPAdInfo) {
				NFDebug.LogI("NFTradPlus AdIntReward oneLayerLoadFailed: "+ " 广告"+aTPAdInfo.adSourceName + " 加载失败，code :: "+ aTPAdError.getErrorCode() + " , Msg :: " + aTPAdError.getErrorMsg());
				}

				@Override
				public void onBiddingStart(TPAdInfo aTPAdInfo) {	}

				@Override
				public void onBiddingEnd(TPAdInfo aTPAdInfo, TPAdError aTPAdError) {	}

				@Override
				public void onAdAllLoaded(boolean hasLoaded) {
					NFDebug.LogD("NFTradPlus AdIntReward onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ："+hasLoaded);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadAd()
	{
        // Before initAd has built the TPReward, loading is silently skipped.
        if (mTpReward!=null) {
            mTpReward.loadAd();
        }

	}

	@Override
	public void onPause()
	{
	}
	
	@Override
	public void onResume() 
	{
	}
                
	@Override
	public void onDestroy()
	{
		// Clearing the reference makes later loadAd calls no-ops and isReady(1) return false.
		if (mTpReward != null) {
			mTpReward.onDestroy();
			mTpReward = null;
		}
	}
	
	@Override
	public void showAd(String aPlaceId)
	{
		try {
			mPlaceId = aPlaceId;
			// An empty place id is replaced by the literal "null", so analytics always receive a
			// value.
			if(NFString.IsNullOrEmpty(mPlaceId))
				mPlaceId = "null";
			NFAnalytics.AnalyticsTp_rv("ad_request", mPlaceId);
            // The scene id is looked up from the raw place id, not the substituted one. It is
            // entered only when non-empty but is passed to showAd either way.
            String sceneId= TradPlusService.getInstance().GetSceneId(aPlaceId);
            if (mTpReward!=null) {
                if(!NFString.IsNullOrEmpty(sceneId)){
                    mTpReward.entryAdScenario(sceneId);
                }
            }

			// Readiness here asks the SDK itself (type 1), not the layer count.
			if(isReady(1, mPlaceId))
			{
                TradPlusService.getInstance().isShowIntOrRv=true;
				NFAnalytics.AnalyticsTp_rv("ad_show", mPlaceId);

				// isShowIntOrRv is set before showing; onAdClosed or onAdVideoError clear it
				// again.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mTpReward.showAd(mActivity, sceneId);
					}
				});
			}
			else
				showAdFailed();
		}catch (Exception e)
		{
			// Any exception while requesting the show is reported as a failed show.
			e.printStackTrace();
			showAdFailed();
		}
	}
	
	@Override
	public boolean isReady(int aType, String aPlaceId)
	{
		// Type 1 asks the TPReward and yields false when it is null. Any other type logs an
		// ad_check event and uses the cached-layer count: two loaded layers with one closed leaves
		// 1, which returns true.
		if(aType == 1)
		{
			if(mTpReward != null)
				return mTpReward.isReady();
		}
		else
		{
			NFAnalytics.AnalyticsTp_rv("ad_check", mPlaceId);
			if (getCacheCount()>0){return true;}
		}
		return false;
	}
	
	/**
	 * Notifies the external listener, if set, with CALL_FAILED, records the failure through
	 * AddListener, and shows the localized failure toast.
	 */
	private void showAdFailed()
	{
		if(NFTradPlus.GetAdListener() != null)
			NFTradPlus.GetAdListener().OnVideoAdReward(mType, CallBackStatus.CALL_FAILED, mPlaceId, mUnitId, "", "");
		NFTradPlus.AddListener(CallBackStatus.CALL_FAILED, mType, mPlaceId, null, true);
		CustomToast.makeText_UiThread(mActivity, NFLanguage.GetLanguage(R.string.lib_tp_ad_failed));
	}
}
