package com.torritix.recommendlist.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class GooglePlayUtil {

    /**
     * Returns the view intent pinned to the first resolved activity in "com.android.vending", with
     * task flags added. It returns null when no activity matches or the query throws.
     */
    public static Intent findGooglePlayIntent(Context context, String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            final PackageManager packageManager = context.getPackageManager();
            final List<ResolveInfo> matches = packageManager.queryIntentActivities(intent, 0);

            // loop through all the package names to see if any of them match the Google Play identifier.
            for (final ResolveInfo info : matches) {

                if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                    final ActivityInfo activityInfo = info.activityInfo;
                    final ComponentName googlePlayComponent = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                    // Target the Google Play activity directly.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setComponent(googlePlayComponent);
                    Logger.d("User had installed Google play store.");
                    return intent;
                }
            }

        }
        catch (final Exception e) {
            Logger.e(e, "Query intent for google play fail.");
        }

        // Return null if the package name matches nothing.
        return null;
    }

    public static int openByUrl(final Context context, final String url) {

        // A null or empty URL returns 3002 before any intent is built.
        if (url == null || "".equals(url)) {
            Logger.w("NO url for jump.");
            return 3002;
        }
        if (RegexUtil.isMatch("^.*:?://play.google.com/?.*$", url)) {
            final String packageName =
                    RegexUtil.firstMatchString(".*?/details\\?id=(.*)$", url);
            if (packageName == null || "".equals(packageName)) {
                Logger.e("NO package name match for url:" + url);
                return 3002;
            }

            try {
                final String playstoreUrl = "market://details?id=" + packageName;
                Intent intent = findGooglePlayIntent(context, playstoreUrl);
                if(intent == null){
                    Logger.d("Google Play package not found, open with normal way.");
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playstoreUrl));
                }
                context.startActivity(intent);
                Logger.d("Open market with uri:" + playstoreUrl);
                return 0;
            } catch (final ActivityNotFoundException anfe) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    Logger.d("Open with full url:" + url);
                    return 0;
                } catch (final ActivityNotFoundException netAnfe) {
                    Logger.e("Open with full url fail:" + url);
                    return 3001;
                }
            }
        } else {
            // URLs that are not Play Store links skip the market lookup and are opened as given.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                Logger.d("Open with url:" + url);
                return 0;
            } catch (final ActivityNotFoundException netAnfe) {
                Logger.e("Open with url fail:" + url);
                return 3001;
            }
        }
    }

}
