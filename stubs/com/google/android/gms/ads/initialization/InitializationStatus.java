/*
 * Stand-in for Google Mobile Ads' InitializationStatus: what initialization completes with. The
 * project reads nothing from it, so it carries nothing.
 */
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
    @Override
    public String toString() {
        return "InitializationStatus(ready)";
    }
}
