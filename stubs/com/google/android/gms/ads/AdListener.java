/*
 * Stand-in for Google Mobile Ads' AdListener: the events of a native ad loader. Every method is
 * empty, so callers override only the ones they need.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {}

    public void onAdImpression() {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
