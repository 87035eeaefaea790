/*
 * Returns the device's advertising ID for the current Unity context, or an empty string when the
 * lookup throws.
 */
package com.norbenex;

import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

public class GaidHelper
{
        public static String getGAID()
        {
            try
            {
                // This call blocks and throws on the main thread, which ends in the empty result.
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentContext);
                return adInfo.getId();
            }
            catch(Exception e){
                Log.e("GaidHelper", "getGAID error", e);
            }
            return "";
        }
}
