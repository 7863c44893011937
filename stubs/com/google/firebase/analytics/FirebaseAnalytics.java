// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase, AAR only, not on Maven
// Central). Nothing is sent anywhere: each event and user property is printed as one line to
// System.out.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {
    public enum ConsentType {
        AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION
    }

    public enum ConsentStatus {
        GRANTED, DENIED
    }

    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            Map<String, Object> values = new TreeMap<>();
            if (params != null) {
                for (String key : params.keySet()) {
                    values.put(key, params.get(key));
                }
            }
            System.out.println("FirebaseAnalytics logEvent " + name + " " + values);
        }
    }

    public void setUserProperty(String name, String value) {
        if (collectionEnabled) {
            System.out.println("FirebaseAnalytics setUserProperty " + name + " " + value);
        }
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** Nothing is stored or sent here, so consent changes nothing. */
    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
    }
}
