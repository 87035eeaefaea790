/*
 * Stand-in for Google Mobile Ads' RewardedInterstitialAdLoadCallback: told, later on the main
 * looper, the loaded ad or the load error. Both methods are empty by default.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAdLoadCallback {
    public void onAdLoaded(RewardedInterstitialAd ad) {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
