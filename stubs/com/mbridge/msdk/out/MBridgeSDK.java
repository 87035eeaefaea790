/* Stand-in for Mintegral's SDK: it keeps and logs the consent status that it is given. */
package com.mbridge.msdk.out;

import android.content.Context;
import android.util.Log;

public class MBridgeSDK {
    int consentStatus = -1;

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
        Log.i("MBridgeSDK", "setConsentStatus " + status);
    }
}
