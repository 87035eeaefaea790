/*
 * Refreshes consent through Google's User Messaging Platform, shows its consent form when one is
 * required, and reports the stored IAB TCF strings to the Unity object "ConsentInfoUpdator"
 * through its "OnCompleted" message. SetMainActivity must run before UpdateConsentInfo.
 */
package com.norbenex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.player.UnityPlayer;

public class ConsentInfoUpdator {
    private static final String TAG = "ConsentInfoUpdator";
    /**
     * Used by the method and its async callbacks; it stays null until SetMainActivity is called.
     */
    private static Activity mainActivity;
    public static void SetMainActivity(Activity activity)  {
        mainActivity = activity;
    }

    public static void UpdateConsentInfo() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(mainActivity);
        // The request is asynchronous, so one of the two callbacks below runs after this method
        // has returned.
        consentInformation.requestConsentInfoUpdate(
                mainActivity,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            mainActivity,
                            formError -> {
                                if (formError != null) {
                                    Log.w(TAG, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                                }
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                                String purposeConsents = preferences.getString("IABTCF_PurposeConsents", "");
                                String additionalConsents = preferences.getString("IABTCF_AddtlConsent", "");
                                // The two strings are joined with a pipe, so "1101" and "2~1.35"
                                // reach Unity as "1101|2~1.35". This runs even when the form
                                // reported an error.
                                UnityPlayer.UnitySendMessage("ConsentInfoUpdator", "OnCompleted", purposeConsents + "|" + additionalConsents);
                            }
                    );
                },
                formError -> {
                    Log.w(TAG, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                    // An empty payload tells Unity the update failed.
                    UnityPlayer.UnitySendMessage("ConsentInfoUpdator", "OnCompleted", "");
                });

        // This runs right after the request is sent, so it reflects consent stored earlier. When
        // it is true, Unity can get OnCompleted twice: first here with the purpose string alone,
        // then from the callback.
        if (consentInformation.canRequestAds()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
            String purposeConsents = preferences.getString("IABTCF_PurposeConsents", "");
            UnityPlayer.UnitySendMessage("ConsentInfoUpdator", "OnCompleted", purposeConsents);
        }
    }

}
