/*
 * Stand-in for Google Mobile Ads' RewardedInterstitialAd: loaded from the stand-in inventory,
 * shown at once by show(), which grants the creative's reward to the listener.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import adservers.AdInventory;

public final class RewardedInterstitialAd extends FullScreenAd {
    private RewardedInterstitialAd(AdInventory.Creative creative) {
        super(creative);
    }

    public static void load(Context context, String unit, AdRequest request,
            RewardedInterstitialAdLoadCallback callback) {
        load("RewardedInterstitialAd", unit, RewardedInterstitialAd::new,
                callback::onAdLoaded, callback::onAdFailedToLoad);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        present(activity, listener);
    }
}
