/*
 * Stand-in for Google Mobile Ads' MobileAds entry point: initialize() logs the call and reports
 * completion later on the main looper, as the real SDK answers asynchronously.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import adservers.AdInventory;

public final class MobileAds {
    private static final String TAG = "MobileAds";

    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i(TAG, "initialize");
        AdInventory.later(() -> {
            Log.i(TAG, "initialization complete");
            listener.onInitializationComplete(new InitializationStatus());
        });
    }
}
