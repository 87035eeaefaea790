/*
 * Stand-in for Google Mobile Ads' NativeAdView: the layout a native ad is bound into. Its
 * registered asset views report taps as clicks on the bound ad, and binding an ad for the first
 * time records that ad's impression.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NativeAdView extends FrameLayout {
    private static final String TAG = "NativeAdView";

    /** Asset name to the view registered for it; a null view unregisters the asset. */
    private final Map<String, View> assetViews = new LinkedHashMap<>();
    /** The views that got click listeners from the last setNativeAd. */
    private final List<View> boundViews = new ArrayList<>();

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        assetViews.put("headline", view);
    }

    public void setBodyView(View view) {
        assetViews.put("body", view);
    }

    public void setCallToActionView(View view) {
        assetViews.put("callToAction", view);
    }

    public void setIconView(View view) {
        assetViews.put("icon", view);
    }

    public void setMediaView(MediaView view) {
        assetViews.put("media", view);
    }

    public void setStoreView(View view) {
        assetViews.put("store", view);
    }

    public void setAdvertiserView(View view) {
        assetViews.put("advertiser", view);
    }

    public void setStarRatingView(View view) {
        assetViews.put("starRating", view);
    }

    /** Binds the ad: taps on the registered asset views become its clicks. */
    public void setNativeAd(NativeAd nativeAd) {
        Log.i(TAG, "setNativeAd " + nativeAd.getHeadline() + ", assets " + registeredAssets());
        for (View view : boundViews) {
            view.setOnClickListener(null);
        }
        boundViews.clear();
        for (View view : assetViews.values()) {
            if (view != null) {
                view.setOnClickListener(v -> nativeAd.recordClick());
                boundViews.add(view);
            }
        }
        nativeAd.recordImpression();
    }

    private List<String> registeredAssets() {
        List<String> names = new ArrayList<>();
        assetViews.forEach((name, view) -> {
            if (view != null) {
                names.add(name);
            }
        });
        return names;
    }
}
