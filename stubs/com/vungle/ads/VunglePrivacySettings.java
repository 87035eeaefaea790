/* Stand-in for Vungle's privacy settings: it keeps and logs the consent that it is given. */
package com.vungle.ads;

import android.util.Log;

public class VunglePrivacySettings {
    static Boolean gdprStatus;
    static String gdprMessageVersion;
    static Boolean ccpaStatus;

    public static void setGDPRStatus(boolean optIn, String messageVersion) {
        gdprStatus = optIn;
        gdprMessageVersion = messageVersion;
        Log.i("VunglePrivacySettings", "setGDPRStatus " + optIn + " " + messageVersion);
    }

    public static void setCCPAStatus(boolean optIn) {
        ccpaStatus = optIn;
        Log.i("VunglePrivacySettings", "setCCPAStatus " + optIn);
    }
}
