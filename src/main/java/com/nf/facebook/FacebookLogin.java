/*
 * Drives Facebook login for the host app through the notification bus. InitActivity stores the
 * activity, subscribes to the "Facebook_Login" and "Facebook_Get" channels, and hands SDK setup to
 * the thread pool. Incoming events start login or logout, forward activity results to the SDK,
 * request friend ids, or pass friend invites on to the "Facebook_Share" channel that FacebookShare
 * handles. SDK results, token changes, profile changes and friend lists reach the single static
 * LoginListener. The cached access token decides what a login event does. InitActivity must run
 * before any event is pushed.
 */
package com.nf.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import bolts.AppLinks;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.nf.common.Common;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.pool.NFThreadPool;
import com.nf.util.CustomToast;
import com.nf.util.NFDebug;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLogin {
    /**
     * Static and shared by the singleton; every callback checks it for null, so nothing is
     * reported while it is unset.
     */
    protected static LoginListener mListener;
    private Activity mActivity;
    private static FacebookLogin instance;
    private String mFaceBookId = "";
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    private AccessToken accessToken;

    /**
     * 初始化安卓Activity容器
     *
     * @param xActivity
     */

    public static void InitActivity(Activity xActivity) {
        // Passes a null listener, so results are dropped until SetAdListener supplies one.
        InitActivity(xActivity,null);
    }

    public static void InitActivity(Activity xActivity, LoginListener adListener) {
        // The listener is set only after setup has been submitted. This is harmless because SDK
        // callbacks fire only after a login or token change.
        FacebookLogin.getInstance().initActivity(xActivity);
        SetAdListener(adListener);
    }


    protected static void SetAdListener(LoginListener adListener) {
        mListener = adListener;
    }


    protected static FacebookLogin getInstance() {
        if (null == instance) {
            instance = new FacebookLogin();
        }
        return instance;
    }


    public void initActivity(Activity xActivity) {
        mActivity = xActivity;

        // The handlers are named here as strings, so these names must stay in step with the
        // private methods below.
        NFNotification.Subscribe("Facebook_Login", this, "onFacebookLoginListener");
        NFNotification.Subscribe("Facebook_Get", this, "onGetListener");
        // Setup runs off the calling thread. Until initLogin finishes, callbackManager is null
        // and activity results are dropped by the null check.
        NFThreadPool.Submit("FacebookLogin", () -> {
            AppLinks.getAppLinkData(mActivity.getIntent());
            initLogin();
        }, "initSdk");
    }


    private void onFacebookLoginListener(NFEvent notification) {
        if (null != notification) {

            if (notification.mType.equals("Login")) {
				onLogin();
            } else if (notification.mType.equals("Logout")) {
                onLogout();
            } else if (notification.mType.equals("ActivityResult")) {
                // Event arguments are positional: request code, result code, then the result
                // Intent.
                int requestCode = (int) notification.getInt(0);
                int resultCode = (int) notification.getInt(1);
                Intent data = (Intent) notification.getObject(2);
                // Facebook login request code
                if (requestCode == 64206) {
                    if (null != callbackManager)
						callbackManager.onActivityResult(requestCode, resultCode, data);
                }

            } else if (notification.mType.equals("ShareToFriend")) {
                String friend = notification.getString(0);
                String title = notification.getString(1);
                String message = notification.getString(2);
                // The three strings keep their order when they are re-pushed to the share channel.
                shareToFriend(friend, title, message);
            } else if (notification.mType.equals("FriendIds")){
                onFbFriendIds();
            }

        }
    }


    private Object onGetListener(NFEvent notification) {
        Object object = null;

        if (null != notification) {

            // Only the GetOpenId type yields a value; any other type, or a null event, returns
            // null to the caller.
            if (notification.mType.equals("GetOpenId")) {
                object = getFaceBookId();
            }
        }
        return object;
    }

    private void initLogin() {
        // Runs on the pool thread. The login callback is registered against this manager, so
        // activity results that reach callbackManager.onActivityResult end up in the callback
        // below.
        callbackManager = CallbackManager.Factory.create();
        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                CustomToast.makeText_UiThread(mActivity,"Login success");
                // The stored user id is what getFaceBookId later returns.
                mFaceBookId = loginResult.getAccessToken().getUserId();
                if (null != mListener) {
                    mListener.onFacebookId(mFaceBookId);
                }
            }

            @Override
            public void onCancel() {
                CustomToast.makeText_UiThread(mActivity,"Login cancel");
                if (null != mListener) {
                    mListener.onLoginFail();
                }
            }

            @Override
            public void onError(FacebookException error) {
                CustomToast.makeText_UiThread(mActivity,"Login fail");
                NFDebug.LogE("Facebook="+error.toString());
                if (null != mListener) {
                    mListener.onLoginFail();
                }
            }
        };
        LoginManager.getInstance().registerCallback(callbackManager, callback);
        // The cached token follows every change the SDK reports, and onLoginSuccess is sent on
        // each change to a token; a logout (no token) sends nothing here.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                accessToken = currentAccessToken;
                if (null != mListener && null != currentAccessToken) {
                    mListener.onLoginSuccess();
                }
            }
        };

        // Seeds the cache with the token already present, because the tracker only reports later
        // changes.
        accessToken = AccessToken.getCurrentAccessToken();

        // A null profile, such as after logout, is ignored. Otherwise id, a 100x100 picture URL
        // and name go to the listener, and a JSONException only prints its trace.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (currentProfile != null) {

                    Uri profilePicUri = currentProfile.getProfilePictureUri(100, 100);

                    JSONObject data = new JSONObject();
                    try{
                        data.put("id",currentProfile.getId());
                        data.put("url", profilePicUri.toString());
                        data.put("name", currentProfile.getName());
                        if (null != mListener)
                            mListener.onFacebookData(data);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    private boolean isLoggedIn() {
        return accessToken == null;
    }

    /**
     * Without a network connection it fails at once. Otherwise it starts a public_profile
     * read-permission login only when no token is cached. With a cached token it logs out and
     * reports failure instead, and the "Login fail" toast appears only when a listener is set.
     * Once the token tracker has cleared the cache, a later call starts a fresh login.
     */
    protected void onLogin() {
        if (!Common.isNetworkConnected(mActivity)) {
            CustomToast.makeText_UiThread(mActivity,"No internet connection!");
            if (null != mListener) {
                mListener.onLoginFail();
            }
            return;
        }
        if (isLoggedIn()) {
            List<String> permissionNeeds = Arrays.asList("public_profile");
            LoginManager.getInstance().logInWithReadPermissions(mActivity, permissionNeeds);
        } else {
            onLogout();
            if (null != mListener) {
                CustomToast.makeText_UiThread(mActivity,"Login fail");
                mListener.onLoginFail();
            }
        }
    }

    protected void onLogout() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Before any login success stores a user id, the field still holds its initial empty literal,
     * which is turned into the text "null" here.
     */
    protected String getFaceBookId() {
        if (mFaceBookId == "") {
            mFaceBookId = "null";
        }
        return mFaceBookId;
    }


    /**
     * Sends the me and friends requests as one async batch using the token current at call time.
     * Only the friends array reaches the listener; the me result and the batch completion are
     * ignored.
     */
    private void onFbFriendIds(){
        GraphRequest me = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback(){
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response){
                        //个人信息

                    }
                });

        GraphRequest friendsRequest = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray array, GraphResponse response) {
                        if (null != mListener) {
                            mListener.sendFriendIdsData(array);
                        }
                    }
                });



        GraphRequestBatch batch = new GraphRequestBatch(
                me,
                friendsRequest
        );
        batch.addCallback(new GraphRequestBatch.Callback(){
            @Override
            public void onBatchCompleted(GraphRequestBatch batch){
            }
        });
        batch.executeAsync();
    }

    private void shareToFriend(String friend, String title, String message) {
        NFNotification.Push("Facebook_Share", "ShareToFriend", friend, title, message);
    }


    /**
     * The trackers are created on the pool thread, so they may still be null here if setup has not
     * run.
     */
    public void onDestroy() {
        if (null != accessTokenTracker) {
            accessTokenTracker.stopTracking();
        }
        if (null != profileTracker) {
            profileTracker.stopTracking();
        }
    }
}
