/*
 * Stand-in for Google Mobile Ads' OnInitializationCompleteListener: told, later on the main
 * looper, that MobileAds.initialize has finished.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
