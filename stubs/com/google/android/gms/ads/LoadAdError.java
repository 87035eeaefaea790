/*
 * Stand-in for Google Mobile Ads' LoadAdError: the AdError a failed load reports. The stand-in
 * inventory only fails with no fill.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    static LoadAdError noFill(String unit) {
        return new LoadAdError(NO_FILL, "No fill for ad unit " + unit);
    }
}
