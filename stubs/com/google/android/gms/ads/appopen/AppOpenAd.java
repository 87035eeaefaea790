/*
 * Stand-in for Google Mobile Ads' AppOpenAd: loaded from the stand-in inventory and shown at once
 * by show(); it grants no reward.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

import adservers.AdInventory;

public final class AppOpenAd extends FullScreenAd {
    private AppOpenAd(AdInventory.Creative creative) {
        super(creative);
    }

    public static void load(Context context, String unit, AdRequest request, AppOpenAdLoadCallback callback) {
        load("AppOpenAd", unit, AppOpenAd::new, callback::onAdLoaded, callback::onAdFailedToLoad);
    }

    public void show(Activity activity) {
        present(activity, null);
    }

    /** Told, later on the main looper, the loaded ad or the load error; both empty by default. */
    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {}

        public void onAdFailedToLoad(LoadAdError error) {}
    }
}
