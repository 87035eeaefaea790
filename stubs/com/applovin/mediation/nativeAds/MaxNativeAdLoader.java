/*
 * Stand-in for AppLovin MAX's MaxNativeAdLoader: loads native ads of one ad unit from the shared
 * inventory (adservers.AdInventory) and renders each into the view it was loaded for; answers
 * come later on the main looper.
 */
package com.applovin.mediation.nativeAds;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import adservers.AdInventory;

public class MaxNativeAdLoader {
    private static final String TAG = "MaxNativeAdLoader";
    private static final int NO_FILL = 204;

    private final String adUnitId;
    private MaxNativeAdListener nativeAdListener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        nativeAdListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd(MaxNativeAdView view) {
        Log.i(TAG, "loadAd " + adUnitId);
        AdInventory.Creative creative = AdInventory.find(adUnitId);
        AdInventory.later(() -> {
            if (creative == null) {
                Log.i(TAG, "no fill for " + adUnitId);
                if (nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoadFailed(adUnitId, new MaxError(NO_FILL, "No fill"));
                }
                return;
            }
            MaxAd ad = new MaxAd(adUnitId, creative.source, creative.revenue, new MaxNativeAd(creative.starRating));
            render(creative, view);
            view.setRenderedAd(ad, this);
            Log.i(TAG, "loaded " + adUnitId + " from " + creative.source);
            if (nativeAdListener != null) {
                nativeAdListener.onNativeAdLoaded(view, ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    private static void render(AdInventory.Creative creative, MaxNativeAdView view) {
        setText(view.titleView, creative.headline);
        setText(view.bodyView, creative.body);
        setText(view.advertiserView, creative.advertiser);
        setText(view.callToActionButton, creative.callToAction);
        if (view.iconView != null) {
            view.iconView.setImageDrawable(new ColorDrawable(creative.iconColor));
        }
    }

    private static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /** Called by a view when its call-to-action is tapped while this loader's ad is in it. */
    void reportClick(MaxAd ad) {
        Log.i(TAG, "clicked " + adUnitId + (ad.getNativeAd().destroyed ? " (ad destroyed)" : ""));
        if (nativeAdListener != null) {
            nativeAdListener.onNativeAdClicked(ad);
        }
    }

    public void destroy(MaxAd ad) {
        ad.getNativeAd().destroyed = true;
        Log.i(TAG, "destroy ad of " + adUnitId);
    }

    /**
     * Only logs. The SDK's destroy() releases the loader, but this stub keeps its listeners and
     * unit, so later loadAd calls on it still fill and report.
     */
    public void destroy() {
        Log.i(TAG, "destroy loader " + adUnitId);
    }
}
