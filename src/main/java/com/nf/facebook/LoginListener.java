package com.nf.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base callback with empty methods that FacebookLogin calls for login results, profile data and
 * friend lists; override only those needed.
 */
public class LoginListener {
    public void onFacebookId(String id){
    }

    public void onLoginSuccess(){
    }

    public void onLoginFail(){
    }

    public void onFacebookData(JSONObject data){
    }

    public void sendFriendIdsData(JSONArray data){
    }
}
