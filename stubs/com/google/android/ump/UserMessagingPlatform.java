// Stand-in for Google User Messaging Platform (UMP consent) SDK (not available here): consent information and the consent form.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    /**
     * Reports the dismissal on the main looper. When consent is required the form is shown and the
     * user's answer makes the status OBTAINED; otherwise nothing is shown.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation.post(() -> {
            if (activity == null) {
                listener.onConsentFormDismissed(new FormError(1, "The consent form needs an activity."));
                return;
            }
            ConsentInformation information = new ConsentInformation(activity);
            if (information.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                information.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
            }
            listener.onConsentFormDismissed(null);
        });
    }
}
