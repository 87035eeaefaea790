/*
 * Stand-in for AppLovin MAX's MaxNativeAdViewBinder: the layout of a native ad view and the ids
 * of the views in it that an ad fills; an id left unset is 0.
 */
package com.applovin.mediation.nativeAds;

public class MaxNativeAdViewBinder {
    final int layoutResId;
    final int titleId;
    final int bodyId;
    final int starRatingId;
    final int advertiserId;
    final int iconId;
    final int mediaId;
    final int optionsId;
    final int callToActionId;

    private MaxNativeAdViewBinder(Builder b) {
        layoutResId = b.layoutResId;
        titleId = b.titleId;
        bodyId = b.bodyId;
        starRatingId = b.starRatingId;
        advertiserId = b.advertiserId;
        iconId = b.iconId;
        mediaId = b.mediaId;
        optionsId = b.optionsId;
        callToActionId = b.callToActionId;
    }

    public static class Builder {
        private final int layoutResId;
        private int titleId;
        private int bodyId;
        private int starRatingId;
        private int advertiserId;
        private int iconId;
        private int mediaId;
        private int optionsId;
        private int callToActionId;

        public Builder(int layoutResId) {
            this.layoutResId = layoutResId;
        }

        public Builder setTitleTextViewId(int id) {
            titleId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            bodyId = id;
            return this;
        }

        public Builder setStarRatingContentViewGroupId(int id) {
            starRatingId = id;
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            advertiserId = id;
            return this;
        }

        public Builder setIconImageViewId(int id) {
            iconId = id;
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            mediaId = id;
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            optionsId = id;
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            callToActionId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(this);
        }
    }
}
