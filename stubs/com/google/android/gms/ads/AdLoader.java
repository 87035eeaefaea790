/*
 * Stand-in for Google Mobile Ads' AdLoader for native ads: built for one unit, each loadAd()
 * answers later on the main looper with a NativeAd from the stand-in inventory, or with a no-fill
 * error to the AdListener.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoader {
    private static final String TAG = "AdLoader";

    private final String unit;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        unit = builder.unit;
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener != null ? builder.adListener : new AdListener() {};
    }

    public void loadAd(AdRequest request) {
        InventoryRequest.send(TAG, unit,
                creative -> nativeAdListener.onNativeAdLoaded(new NativeAd(creative, adListener)),
                adListener::onAdFailedToLoad);
    }

    public static final class Builder {
        private final String unit;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String unit) {
            this.unit = unit;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
