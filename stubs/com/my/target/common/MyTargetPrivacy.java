/* Stand-in for myTarget's privacy settings: it keeps and logs the consent that it is given. */
package com.my.target.common;

import android.util.Log;

public class MyTargetPrivacy {
    static Boolean userConsent;
    static Boolean ccpaUserConsent;

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
        Log.i("MyTargetPrivacy", "setUserConsent " + consent);
    }

    public static void setCcpaUserConsent(boolean consent) {
        ccpaUserConsent = consent;
        Log.i("MyTargetPrivacy", "setCcpaUserConsent " + consent);
    }
}
