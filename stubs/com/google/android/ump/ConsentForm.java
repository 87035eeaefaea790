/*
 * Stand-in for the User Messaging Platform's ConsentForm. The stand-in shows no form; the class
 * only holds the listener told when a form is done with.
 */
package com.google.android.ump;

public final class ConsentForm {
    private ConsentForm() {}

    /** Told null when the form was dismissed or not needed, or the error that stopped it. */
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
