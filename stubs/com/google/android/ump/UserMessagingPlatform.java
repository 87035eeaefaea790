/*
 * Stand-in for Google's User Messaging Platform entry point. It has no consent form to show: when
 * consent is already stored it reports the form dismissed, otherwise it reports a FormError.
 * Both answers come later on the main looper.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import adservers.AdInventory;

public final class UserMessagingPlatform {
    private static final String TAG = "UserMessagingPlatform";
    static final int FORM_UNAVAILABLE = 1;

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        Log.i(TAG, "loadAndShowConsentFormIfRequired");
        AdInventory.later(() -> {
            if (getConsentInformation(activity).canRequestAds()) {
                Log.i(TAG, "no consent form required");
                listener.onConsentFormDismissed(null);
            } else {
                Log.w(TAG, "a consent form is required, but the stand-in has none");
                listener.onConsentFormDismissed(new FormError(FORM_UNAVAILABLE,
                        "No consent form is available in the stand-in."));
            }
        });
    }
}
