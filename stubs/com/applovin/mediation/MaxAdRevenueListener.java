/*
 * Stand-in for AppLovin MAX's MaxAdRevenueListener: told the revenue an ad paid, right after the
 * ad is delivered to the native ad listener.
 */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
