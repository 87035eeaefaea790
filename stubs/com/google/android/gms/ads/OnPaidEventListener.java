/*
 * Stand-in for Google Mobile Ads' OnPaidEventListener: told the AdValue an ad earned when its
 * impression is recorded.
 */
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
