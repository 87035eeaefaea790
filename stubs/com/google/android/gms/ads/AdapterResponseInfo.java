/*
 * Stand-in for Google Mobile Ads' AdapterResponseInfo: the ad source (network) that served an ad,
 * as the stand-in inventory lists it.
 */
package com.google.android.gms.ads;

public final class AdapterResponseInfo {
    private final String adSourceName;

    AdapterResponseInfo(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public String getAdSourceName() {
        return adSourceName;
    }
}
