/*
 * Stand-in for the User Messaging Platform's ConsentInformation: ads may be requested once an
 * "IABTCF_PurposeConsents" string is stored in the app's default shared preferences. Updates
 * always succeed, later on the main looper.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import adservers.AdInventory;

public final class ConsentInformation {
    private static final String TAG = "ConsentInformation";
    private static final String PURPOSE_CONSENTS = "IABTCF_PurposeConsents";

    private final Context context;

    ConsentInformation(Context context) {
        this.context = context;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        Log.i(TAG, "requestConsentInfoUpdate, under age of consent: " + parameters.tagForUnderAgeOfConsent);
        AdInventory.later(() -> {
            Log.i(TAG, "consent info updated");
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean canRequestAds() {
        // The file androidx PreferenceManager.getDefaultSharedPreferences reads.
        String defaultPreferences = context.getPackageName() + "_preferences";
        boolean stored = context.getSharedPreferences(defaultPreferences, Context.MODE_PRIVATE).contains(PURPOSE_CONSENTS);
        Log.i(TAG, "canRequestAds: " + stored);
        return stored;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
