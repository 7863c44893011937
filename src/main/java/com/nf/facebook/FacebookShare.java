/*
 * Drives Facebook sharing through the notification bus. InitActivity stores the activity,
 * subscribes to "Facebook_Share", and on a pool thread reads any inbound app-link target URL and
 * builds the share and game-request dialogs. Events share a link to the feed or Messenger, share
 * an image file, send a game request to one friend, or route activity results by request code.
 * Only feed and image shares report to the static ShareListener; Messenger and game-request
 * outcomes are logged or ignored. launchMarket opens the inbound target URL or a fixed fallback
 * page.
 */
package com.nf.facebook;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import bolts.AppLinks;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.ProfileTracker;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.nf.common.Common;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.pool.NFThreadPool;
import com.nf.util.CustomToast;
import com.nf.util.FilesUtil;
import com.nf.util.NFDebug;

import java.io.File;
import java.util.Arrays;

public class FacebookShare {
    private static FacebookShare instance;
    private Activity mActivity;
    private String mFaceBookId = "";
    protected static ShareListener mListener;
    /**
     * callbackManager serves the share dialog, result code 64207. messageCallbackManager is
     * replaced on each Messenger share and gets code 64208.
     */
    private CallbackManager callbackManager, messageCallbackManager, gameRequestCallbackManager;
    private ProfileTracker profileTracker;
    private ShareDialog mShareDialog;
    private ShareLinkContent.Builder shareLinkContentBuilder;
    private GameRequestDialog requestDialog;
    /**
     * Null when the launching intent carried no app-link target; launchMarket then fills in a
     * fallback.
     */
    private Uri mTargetUrl;

    /**
     * 初始化安卓Activity容器
     *
     * @param xActivity
     */

    public static void InitActivity(Activity xActivity) {
        InitActivity(xActivity,null);
    }

    public static void InitActivity(Activity xActivity, ShareListener adListener) {
        FacebookShare.getInstance().initActivity(xActivity);
        SetAdListener(adListener);
    }

    /**
     * Static entry point that delegates to the singleton's onDestroy.
     */
    public static void OnDestroy() {
        getInstance().onDestroy();
    }

    public static void SetAdListener(ShareListener adListener) {
        mListener = adListener;
    }

    protected static FacebookShare getInstance() {
        if (null == instance) {
            instance = new FacebookShare();
        }
        return instance;
    }

    public void initActivity(Activity xActivity) {
        mActivity = xActivity;

        NFNotification.Subscribe("Facebook_Share", this, "onFacebookListener");
        // Until initSharer finishes on the pool thread, mShareDialog and callbackManager are null.
        // Shares then report failure, and activity results are skipped.
        NFThreadPool.Submit("FacebookShare", () -> {
            mTargetUrl = AppLinks.getTargetUrlFromInboundIntent(mActivity, mActivity.getIntent());
            AppLinks.getAppLinkData(mActivity.getIntent());
            initSharer();
        }, "initSdk");
    }

    private void onFacebookListener(NFEvent notification) {
        if (null != notification) {

            if (notification.mType.equals("ShareText")) {
                String quote = notification.getString(0);
                String title = notification.getString(1);
                String url = notification.getString(2);
                push(quote, title, url);
            } else if (notification.mType.equals("ShareMessenger")) {
                String quote = notification.getString(0);
                String title = notification.getString(1);
                String url = notification.getString(2);
                pushMessenger(quote, title, url);
            } else if (notification.mType.equals("ActivityResult")) {
                int requestCode = (int) notification.getInt(0);
                int resultCode = (int) notification.getInt(1);
                Intent data = (Intent) notification.getObject(2);
                // Facebook share and messenger request codes
                if (requestCode == 64207) {
                    if (null != callbackManager)
						callbackManager.onActivityResult(requestCode, resultCode, data);
                } else if (requestCode == 64208) {
                    if (null != messageCallbackManager)
						messageCallbackManager.onActivityResult(requestCode, resultCode, data);
                }
            } else if (notification.mType.equals("ShareToFriend")) {
                String friend = notification.getString(0);
                String title = notification.getString(1);
                String message = notification.getString(2);
                shareToFriend(friend, title, message);
            }else if (notification.mType.equals("ShareImage")) {
                String title = notification.getString(0);
                String description = notification.getString(1);
                String path = notification.getString(2);
                // The flag tells FilesUtil whether to resolve the path against external storage.
                boolean pullExternalStorage = notification.getBool(3);
                onShareImage(title, description, path, pullExternalStorage);
            }
        }
    }

    private void initSharer() {
        // One callback serves both link and image shares, since both go through mShareDialog.
        FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                CustomToast.makeText_UiThread(mActivity,"Share success");
                if (null != mListener)
					mListener.onShareSuccess();
            }

            @Override
            public void onCancel() {
                CustomToast.makeText_UiThread(mActivity,"Share cancel");
                if (null != mListener)
					mListener.onShareFail();
            }

            @Override
            public void onError(FacebookException error) {
                CustomToast.makeText_UiThread(mActivity,"Share fail");
                NFDebug.LogE("FB share>>>"+error.getMessage());
                if (null != mListener)
					mListener.onShareFail();
            }
        };
        callbackManager = CallbackManager.Factory.create();
        mShareDialog = new ShareDialog(mActivity);
        mShareDialog.registerCallback(callbackManager, callback);
        shareLinkContentBuilder = new ShareLinkContent.Builder();

		// 好友游戏邀请回调
        gameRequestCallbackManager = CallbackManager.Factory.create();
        requestDialog = new GameRequestDialog(mActivity);
        requestDialog.registerCallback(gameRequestCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    /**
     * Fails fast without a network connection, and also fails when the SDK cannot show link
     * content or setup has not built mShareDialog yet. Unlike onShareImage, this shows the dialog
     * on the calling thread. The title argument is not used.
     */
    private void push(String quote, String title, String url) {

        if (!Common.isNetworkConnected(mActivity)) {
            CustomToast.makeText_UiThread(mActivity,"No internet connection!");
            if (null != mListener) {
                mListener.onShareFail();
            }
            return;
        }

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .setQuote(quote)
                    .build();

            if (null != content && null != mShareDialog) {
                mShareDialog.show(content);
            } else {
                if (null != mListener)
					mListener.onShareFail();
            }
        } else {
            if (null != mListener)
				mListener.onShareFail();
        }
    }


    /**
     * Builds a new callback manager and dialog on each call, so a 64208 result reaches the most
     * recent Messenger dialog. Outcomes are only logged and never reach the listener. When
     * Messenger cannot show link content, nothing is shown or reported.
     */
    private void pushMessenger(String quote, String title, String url) {
        if (!Common.isNetworkConnected(mActivity)) {
            CustomToast.makeText_UiThread(mActivity,"No internet connection!");
            if (null != mListener) {
                mListener.onShareFail();
            }
            return;
        }
        messageCallbackManager = CallbackManager.Factory.create();
        MessageDialog mDialog = new MessageDialog(mActivity);
        mDialog.registerCallback(messageCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        NFDebug.LogI("send success");
                    }

                    @Override
                    public void onCancel() {
                        NFDebug.LogI("send cancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        NFDebug.LogE("send error");
                    }
                });
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setQuote(quote)
                .build();
        if (MessageDialog.canShow(ShareLinkContent.class)){
            mDialog.show(content);
        }
    }


    /**
     * Returns silently if the activity is unset. A missing file is logged without telling the
     * listener, and any exception is printed without a callback either. The dialog is posted to
     * the UI thread. Only the failure of canShow produces a toast and onShareFail.
     */
    public void onShareImage(String title, String description, String path, boolean pullExternalStorage) {
		if (mActivity == null) {
			return;
		}
        if (ShareDialog.canShow(SharePhotoContent.class)) {
			try {
				String fullPath = FilesUtil.GetFilePath(mActivity, path, pullExternalStorage);

                File imagePath = new File(fullPath);
                if (!imagePath.exists()) {
                    NFDebug.LogE(">>> 分享截图文件不存在 " +fullPath);
                    return;
                }
                // Decodes the whole file into one bitmap in memory before sharing.
                Bitmap bitmap = BitmapFactory.decodeFile(fullPath);
                SharePhoto image1 =  new SharePhoto.Builder().setBitmap(bitmap).build();
                SharePhotoContent contentImg = new SharePhotoContent.Builder()
                        .addPhoto(image1)
                        .build();
                if (null != contentImg && null != mShareDialog) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mShareDialog.show(contentImg);
                        }
                    });
                } else {
                    if (null != mListener)
						mListener.onShareFail();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            CustomToast.makeText_UiThread(mActivity,"share fail");
            if (null != mListener)
				mListener.onShareFail();
        }
    }

    /**
     * Opens the inbound target URL, falling back to a fixed page and keeping it in mTargetUrl. If
     * no app can handle the view intent, it shows a toast instead of crashing.
     */
    public void launchMarket() {
        if (!Common.isNetworkConnected(mActivity)) {
            CustomToast.makeText_UiThread(mActivity,"No internet connection!");
            return;
        }
		if (mTargetUrl == null) {
			mTargetUrl = Uri.parse("https://fanpage.example/game-page");
		}
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, mTargetUrl);
        try {
            mActivity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            CustomToast.makeText_UiThread(mActivity,"unable to find app");
        }
    }

    private void shareToFriend(String friend, String title, String message){
        // The single friend id becomes the only suggested recipient; there is no network check
        // here.
        GameRequestContent content = new GameRequestContent.Builder().setTitle(title).setMessage(message).setSuggestions(Arrays.asList(friend)).build();
        GameRequestDialog.show(mActivity, content);
    }


    /**
     * Only the profile tracker is stopped, and only when it has been set.
     */
    public void onDestroy() {
        if (null != profileTracker) {
            profileTracker.stopTracking();
        }
    }
}
