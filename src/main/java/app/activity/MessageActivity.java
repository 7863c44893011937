/*
 * Maps handler message codes to actions: splash show and close toggle the image, and ShowAd shows
 * a configured ad. Fixed codes start splash setup, debug and open checks, ad requests or push
 * handling, and the GooglePay codes are forwarded to the main adapter. Any other code goes to the
 * host dispatcher first; then, if its possibly rewritten value is in the AdBase range, it goes to
 * the nf_ad ad.
 */
package app.activity;

import android.os.Message;

import com.nf.ad.base.AdBase;
import com.nf.ad.data.AdParam;
import com.nf.adapter.SdkAdapter;
import com.nf.constant.NFMessageType;

import core.TaskRunner;

import events.AnalyticsEvent;

/**
 * Handles handler messages.
 */
public abstract class MessageActivity extends BaseActivity {

	public void myHandleMessage(Message message) {
		switch (message.what) {
			case NFMessageType.ShowSplash:
				this.setSplashVisible(true);
				break;
			case NFMessageType.CloseSplash:
				// hide ImageView
				this.setSplashVisible(false);
				break;
			case NFMessageType.ShowAd:
				// obj is the AdParam posted by SplashActivity.showSplash; type 15 only posts a
				// StarFavorSplash event instead of showing an ad.
				AdParam adParam = (AdParam) message.obj;
				if (adParam.mType == 15) {
					TaskRunner.getEventBus().post(AnalyticsEvent.StarFavorSplash, "ShowAd");
				} else {
					if (!TaskRunner.getAdManager().showConfigAd(adParam)) {
						// In SplashActivity this queues CloseSplash 500 ms later if the splash
						// image is still visible.
						this.onTimeout(500);
					}
				}
				message.obj = null;
				adParam.Recycle();
				break;
			case 6000:
				break;
			case 6100:
				TaskRunner.adapterManager().checkDebug();
				break;
			case 6200:
				TaskRunner.adapterManager().checkOpen();
				break;
			case NFMessageType.FMCPushHandlePush:
				SdkAdapter fcm = TaskRunner.adapterManager().getAdapter("nf_fcm");
				if (fcm != null){
                    fcm.handlePushData(true);
                }
				break;
			case 1008:
				TaskRunner.getAdManager().requestAd();
				break;
			case 1000:
				TaskRunner.adapterManager().initSplash();
				break;
			case NFMessageType.GooglePay_Try:
			case NFMessageType.GooglePay_BanSplashRe:
				SdkAdapter sdk = TaskRunner.adapterManager().getMainAdapter();
				if (sdk != null){
                    sdk.myHandleMessage(message);
                }
				break;
			default:
				if (this.messageDispatcher != null){
                    this.messageDispatcher.dispatch(message);
                }

				// The dispatcher may have changed the message code.
				int dispatchedWhat = message.what;
				// For example, a code of 200000 fails the range test unless it equals
				// InitMainToAdBaseSdk.
				if ((dispatchedWhat >= AdBase.MSG_AD_BASE && dispatchedWhat < 200000) || dispatchedWhat == NFMessageType.InitMainToAdBaseSdk) {
					AdBase ad = TaskRunner.adapterManager().getAd("nf_ad");
					if (ad != null) {
						ad.myHandleMessage(message);
					}
				}
				break;
		}
	}
}
