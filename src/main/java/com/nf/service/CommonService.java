package com.nf.service;

import android.app.Activity;

import com.torritix.recommendlist.util.GooglePlayUtil;

/**
 * Shared app services for the game's modules.
 */
public class CommonService {
    private static CommonService instance;

    public static CommonService getInstance() {
        if (instance == null) {
            instance = new CommonService();
        }
        return instance;
    }

    /** Opens this app's page in the Play Store, or in the browser when the store is missing. */
    public void launchMarket(Activity activity) {
        GooglePlayUtil.openByUrl(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }
}
