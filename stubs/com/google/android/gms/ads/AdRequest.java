/*
 * Stand-in for Google Mobile Ads' AdRequest: an empty request built with new Builder().build().
 * The stand-in inventory needs nothing from it.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
