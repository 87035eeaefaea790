/*
 * Stand-in for AppLovin MAX's MaxNativeAdView: a FrameLayout holding the binder's layout, into
 * which a native ad loader renders an ad. A tap on its call-to-action button is reported as a
 * click on the ad rendered in it at that time.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdView extends FrameLayout {
    private static final String TAG = "MaxNativeAdView";

    final TextView titleView;
    final TextView bodyView;
    final TextView advertiserView;
    final ImageView iconView;
    final Button callToActionButton;

    private MaxAd renderedAd;
    private MaxNativeAdLoader renderedBy;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        LayoutInflater.from(context).inflate(binder.layoutResId, this, true);
        titleView = find(binder.titleId);
        bodyView = find(binder.bodyId);
        advertiserView = find(binder.advertiserId);
        iconView = find(binder.iconId);
        callToActionButton = find(binder.callToActionId);
        if (callToActionButton != null) {
            callToActionButton.setOnClickListener(v -> onCallToActionTapped());
        }
    }

    private <T extends View> T find(int id) {
        return id == 0 ? null : findViewById(id);
    }

    /** Called by the loader once it has rendered the ad into this view. */
    void setRenderedAd(MaxAd ad, MaxNativeAdLoader loader) {
        renderedAd = ad;
        renderedBy = loader;
    }

    private void onCallToActionTapped() {
        if (renderedAd == null) {
            Log.i(TAG, "click with no ad rendered");
            return;
        }
        Log.i(TAG, "click on ad of " + renderedAd.getAdUnitId());
        renderedBy.reportClick(renderedAd);
    }
}
