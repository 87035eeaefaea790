/*
 * Stand-in for Google Mobile Ads' NativeAd: the assets of one creative from the stand-in
 * inventory. A NativeAdView bound to it records its impression (with the paid event) and its
 * clicks, which go to the AdListener of the AdLoader that loaded it.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import adservers.AdInventory;

public final class NativeAd {
    private static final String TAG = "NativeAd";

    private final AdInventory.Creative creative;
    private final AdListener adListener;
    private final ResponseInfo responseInfo;
    private OnPaidEventListener paidEventListener;
    private boolean impressionRecorded;
    private boolean destroyed;

    public NativeAd(AdInventory.Creative creative, AdListener adListener) {
        this.creative = creative;
        this.adListener = adListener;
        responseInfo = new ResponseInfo(creative.source);
    }

    public String getHeadline() {
        return creative.headline;
    }

    public String getBody() {
        return creative.body;
    }

    public String getCallToAction() {
        return creative.callToAction;
    }

    public String getAdvertiser() {
        return creative.advertiser;
    }

    public String getStore() {
        return creative.store;
    }

    /** Null when the inventory lists no rating. */
    public Double getStarRating() {
        return creative.starRating;
    }

    public Image getIcon() {
        return new Image(new ColorDrawable(creative.iconColor));
    }

    public MediaContent getMediaContent() {
        return new MediaContent(creative.iconColor);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    public void destroy() {
        Log.i(TAG, "destroy " + creative.unit);
        destroyed = true;
    }

    /** The first call reports the impression and then the paid event; later calls do nothing. */
    void recordImpression() {
        if (impressionRecorded || isDestroyed("impression")) {
            return;
        }
        impressionRecorded = true;
        Log.i(TAG, "impression " + creative.unit);
        adListener.onAdImpression();
        if (paidEventListener != null) {
            AdValue value = new AdValue(creative.revenue);
            Log.i(TAG, "paid event " + creative.unit + ": " + value);
            paidEventListener.onPaidEvent(value);
        }
    }

    void recordClick() {
        if (isDestroyed("click")) {
            return;
        }
        Log.i(TAG, "click " + creative.unit);
        adListener.onAdClicked();
    }

    private boolean isDestroyed(String event) {
        if (destroyed) {
            Log.w(TAG, event + " ignored: " + creative.unit + " is destroyed");
        }
        return destroyed;
    }

    /** Told, later on the main looper, each native ad an AdLoader loads. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /** An image asset of the ad, such as its icon. */
    public static final class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
