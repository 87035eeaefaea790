/*
 * Stand-in for Google Mobile Ads' AdValue: the revenue a paid event reports, in micros of US
 * dollars, taken from the creative's revenue in the stand-in inventory.
 */
package com.google.android.gms.ads;

public final class AdValue {
    /** One fixed precision type: the inventory states each creative's revenue exactly. */
    private static final int PRECISION_TYPE = 3;

    private final long valueMicros;

    public AdValue(double revenue) {
        valueMicros = Math.round(revenue * 1_000_000);
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return "USD";
    }

    public int getPrecisionType() {
        return PRECISION_TYPE;
    }

    @Override
    public String toString() {
        return valueMicros + " micros USD";
    }
}
