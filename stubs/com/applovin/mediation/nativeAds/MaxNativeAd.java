/*
 * Stand-in for AppLovin MAX's MaxNativeAd: the native part of a loaded ad, here only its star
 * rating, and whether its loader was told to destroy it.
 */
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
    private final Double starRating;
    boolean destroyed;

    MaxNativeAd(Double starRating) {
        this.starRating = starRating;
    }

    /** The creative's rating, or null when the inventory lists none. */
    public Double getStarRating() {
        return starRating;
    }
}
