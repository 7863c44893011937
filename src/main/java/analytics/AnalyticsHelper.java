package analytics;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import app.firebase.FirebaseAnalyticsTracker;

/**
 * Starts the analytics services at application start: Firebase, and the tracker registered as
 * "nf_firebase" and subscribed to the FirebaseEvent channel. Remote Config starts later, with its
 * defaults, from the game screen.
 */
public class AnalyticsHelper {
    public static void init(Application application) {
        FirebaseApp.initializeApp(application);
        FirebaseAnalyticsTracker.init(0, null);
    }
}
