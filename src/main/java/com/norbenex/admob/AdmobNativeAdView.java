/*
 * Displays native ads from a pool inside a template layout. Loaded ads arrive through AddAd with
 * their ad unit ids. ShowAd takes one out of loadedAds, records its unit in unloadedAdUnits and
 * binds it through SetAd. RefreshAds either puts the showing ad back into the pool (delayed
 * refresh, not clicked, not expired) or destroys it and hands back a consumed unit id for the
 * caller to reload. The template views come either from XML inflation in onFinishInflate or from
 * LazyInit, which inflates the layout chosen in the attributes. Init must run before LazyInit,
 * because PopulateChildren reads buttonResId.
 */
package com.norbenex.admob;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.norbenex.R;
import com.norbenex.helper.StringHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class AdmobNativeAdView extends FrameLayout {

    private final static String TAG = "NativeAdViewContainer";

    private TextView primaryView;
    private TextView secondaryView;
    private TextView tertiaryView;
    private Button callToActionView;
    private ImageView iconView;
    private MediaView mediaView;
    private RatingBar ratingBar;
    private NativeAdView nativeAdView;
    /**
     * The ad currently bound; it stays set after HideAd, is rebound by ShowAd when the pool has no
     * match, and is cleared only by RefreshAds.
     */
    private WrappedNativeAd showingAd;
    private int id;
    private int buttonResId;


    /**
     * When true, RefreshAds keeps an unclicked ad until it has been shown for delaySeconds.
     */
    private boolean delayRefresh;
    private int delaySeconds;
    private int templateType;

    /**
     * Set from outside; RefreshAds treats a clicked ad as due for replacement and resets the flag
     * to false.
     */
    public boolean clicked;

    private boolean viewInitialized = false;

    /**
     * Ad unit ids whose ads have been taken out for display and not yet replaced; AddAd removes
     * one occurrence per load and RefreshAds hands out the oldest.
     */
    private final ArrayList<String> unloadedAdUnits = new ArrayList<>();
    /**
     * Ads ready to show, in load order; ShowAd with an empty id takes the first.
     */
    private final ArrayList<WrappedNativeAd> loadedAds = new ArrayList<>();

    /**
     * With no attributes the template falls back to the medium one.
     */
    public AdmobNativeAdView(Context context) {
        super(context);
        initView(context, null);
    }

    public AdmobNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AdmobNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void Init(int id, int buttonResId) {
        this.id = id;
        this.buttonResId = buttonResId;
    }

    private void initView(Context context, AttributeSet attributeSet) {
        // The TypedArray is recycled in the finally block, so it is released even if the lookup
        // throws.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.TemplateView, 0, 0);

        try {
            templateType = attributes.getResourceId(R.styleable.TemplateView_gnt_template_type, R.layout.gnt_medium_template_view);
        } finally {
            attributes.recycle();
        }
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Used when the template is already a child from XML; if native_ad_view is absent, the
        // child fields stay null until LazyInit.
        nativeAdView = findViewById(R.id.native_ad_view);
        if (nativeAdView == null) {
            return;
        }
        PopulateChildren(nativeAdView);
    }

    public void LazyInit() {

        // The guard keeps a second call from inflating the template into this view again.
        if (viewInitialized)
            return;

        viewInitialized = true;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(templateType, this);

        nativeAdView = findViewById(R.id.native_ad_view);

        if (nativeAdView == null) return;

        PopulateChildren(nativeAdView);
    }

    private void PopulateChildren(NativeAdView adView) {
        primaryView = adView.findViewById(R.id.primary);
        secondaryView = adView.findViewById(R.id.secondary);
        tertiaryView = adView.findViewById(R.id.body);
        ratingBar = adView.findViewById(R.id.rating_bar);
        // The rating is display-only. rating_bar and cta are dereferenced here, so the template
        // must contain them; body and media_view may be missing because SetAd null-checks them.
        ratingBar.setEnabled(false);
        callToActionView = adView.findViewById(R.id.cta);
        // buttonResId comes from Init, so if Init has not run yet the resource id passed here is
        // 0.
        callToActionView.setBackgroundResource(buttonResId);
        iconView = adView.findViewById(R.id.icon);
        mediaView = adView.findViewById(R.id.media_view);
    }

    public int GetId() {
        return id;
    }

    public void AddAd(NativeAd ad, String adUnitId) {
        loadedAds.add(new WrappedNativeAd(ad, adUnitId));
        // The new ad refills one slot taken by ShowAd; ArrayList.remove(Object) drops only the
        // first equal id and does nothing if the id is absent.
        unloadedAdUnits.remove(adUnitId);
    }

    public void SetAd(NativeAd nativeAd) {

        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();
        MediaContent mediaContent = nativeAd.getMediaContent();

        try {


            // Each child is registered with NativeAdView so the SDK can track it. Any exception
            // while binding, such as a null headline hitting requireNonNull, is printed and leaves
            // setNativeAd unreached.
            nativeAdView.setCallToActionView(callToActionView);
            nativeAdView.setHeadlineView(primaryView);
            nativeAdView.setMediaView(mediaView);

            secondaryView.setVisibility(VISIBLE);
            // Secondary text choice: a store "S" with an empty advertiser shows "S" as the store;
            // a non-empty advertiser wins over the store; with neither, the line is empty.
            if (adHasOnlyStore(nativeAd)) {
                nativeAdView.setStoreView(secondaryView);
            } else if (!TextUtils.isEmpty(advertiser)) {
                store = advertiser;
                nativeAdView.setAdvertiserView(secondaryView);
            } else {
                store = "";
            }

            primaryView.setText(StringHelper.truncateText(Objects.requireNonNull(headline), 25));
            callToActionView.setText(StringHelper.truncateText(cta, 15));

            // A positive star rating replaces the secondary text with the rating bar; a null or
            // zero rating shows the text and hides the bar.
            if (starRating != null && starRating > 0) {
                secondaryView.setVisibility(GONE);
                ratingBar.setVisibility(VISIBLE);
                ratingBar.setRating(starRating.floatValue());
                nativeAdView.setStarRatingView(ratingBar);
            } else {
                secondaryView.setText(store);
                secondaryView.setVisibility(VISIBLE);
                ratingBar.setVisibility(GONE);
            }

            if (icon != null) {
                iconView.setVisibility(VISIBLE);
                Drawable iconDrawable = icon.getDrawable();

                // Check if the drawable is a BitmapDrawable and if the bitmap is recycled
                if (iconDrawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) iconDrawable).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        iconView.setImageDrawable(iconDrawable);
                    } else {
                        // Bitmap is either null or recycled, handle accordingly
                        iconView.setImageDrawable(null);
                    }
                } else {
                    // If it's not a BitmapDrawable, set it directly
                    iconView.setImageDrawable(iconDrawable);
                }

                nativeAdView.setIconView(iconView);
            } else {
                // Clearing the drawable stops an earlier ad's icon from staying in the hidden
                // view.
                iconView.setImageDrawable(null);
                iconView.setVisibility(GONE);
            }

            if (tertiaryView != null) {
                tertiaryView.setText(body);
                nativeAdView.setBodyView(tertiaryView);
            }

            if (mediaView != null) {
                mediaView.setMediaContent(mediaContent);
            }

            nativeAdView.setNativeAd(nativeAd);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean adHasOnlyStore(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    public void SetDelayConfig(boolean delay, int delaySec) {
        delayRefresh = delay;
        delaySeconds = delaySec;
    }

    public void SetDelayRefresh(int delaySec) {
        delaySeconds = delaySec;

    }

    public void SetDisplay(int topMargin, int leftMargin, int width, int height, String textColor, String buttonTextColor) {

        LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();

        // LayoutParams here is FrameLayout.LayoutParams, so the parent must supply that type or a
        // subclass, or the cast throws; sizes and margins are in pixels.
        layoutParams.height = height;
        layoutParams.width = width;
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;

        this.setLayoutParams(layoutParams);

        // Color.parseColor throws IllegalArgumentException for an unrecognized string, after the
        // layout change has already been applied.
        int textRGB = Color.parseColor(textColor);

        // Before the template is populated these views are null, and only the layout is changed.
        if (primaryView != null) {
            primaryView.setTextColor(textRGB);
        }

        if (tertiaryView != null) {
            tertiaryView.setTextColor(textRGB);
        }

        if (secondaryView != null) {
            secondaryView.setTextColor(textRGB);
        }

        if (callToActionView != null) {
            callToActionView.setTextColor(Color.parseColor(buttonTextColor));
        }

    }

    public boolean IsShowing() {
        return this.getVisibility() == VISIBLE;
    }

    public boolean HaveAd(String withId) {

        // An empty id means any ad: the result is true whenever the pool is not empty.
        if (withId.isEmpty())
            return !loadedAds.isEmpty();

        if (loadedAds.isEmpty())
            return false;

        for (WrappedNativeAd ad : loadedAds) {
            if (ad.adId.equals(withId))
                return true;
        }
        return false;
    }

    /**
     * The ad is taken out of loadedAds: the one matching the id, or the first when the id is
     * empty. If nothing matches, or the pool is empty, the ad already showing is bound and shown
     * again.
     */
    public void ShowAd(String withId) {
        if (!loadedAds.isEmpty()) {
            if (!withId.isEmpty()) {
                WrappedNativeAd ad = null;
                for (WrappedNativeAd candidate : loadedAds) {
                    if (candidate.adId.equals(withId)) {
                        ad = candidate;
                        break;
                    }
                }

                // With no matching ad, the pool is untouched and the previous showingAd, if any,
                // is shown again.
                if (ad != null) {
                    loadedAds.remove(ad);
                    unloadedAdUnits.add(ad.adId);
                    showingAd = ad;
                }

            } else {
                WrappedNativeAd ad = loadedAds.remove(0);
                unloadedAdUnits.add(ad.adId);
                showingAd = ad;

            }
        }
        if (showingAd != null) {
            // Only the first call sets the show time, so showing the ad again after HideAd does
            // not restart the refresh delay.
            showingAd.UpdateFirstShowTime();
            SetAd(showingAd.nativeAd);
            this.setVisibility(VISIBLE);
        }
    }

    public void HideAd() {
        this.setVisibility(GONE);
    }

    public String RefreshAds() {
        if (showingAd == null) {
            return "";
        }

        //Dont reload if didn't click and it's not time to refresh yet
        if (delayRefresh && !clicked && !showingAd.Expired(delaySeconds)) {
            //Put the ad back into the loaded ads list
            unloadedAdUnits.remove(showingAd.adId);
            loadedAds.add(showingAd);

            showingAd = null;
            clicked = false;
            return "";
        } else {
            WrappedNativeAd oldAd = showingAd;
            // The native ad is destroyed half a second later on the main thread rather than at
            // once.
            new Handler(Looper.getMainLooper()).postDelayed(oldAd::Destroy, 500);
            // The view keeps no reference to the old ad's icon drawable. Before LazyInit there is
            // no icon view.
            if (iconView != null)
                iconView.setImageDrawable(null);
            showingAd = null;
            clicked = false;

            if (!unloadedAdUnits.isEmpty()) {
                // Returns the oldest consumed ad unit id so the caller can load a replacement for
                // it; with none left, the empty string is returned.
                return unloadedAdUnits.remove(0);
            } else {
                return "";
            }
        }
    }

    static class WrappedNativeAd {
        NativeAd nativeAd;
        String adId;
        long firstShowTime;

        public WrappedNativeAd(NativeAd nativeAd, String adId) {
            this.nativeAd = nativeAd;
            this.adId = adId;
            firstShowTime = -1;
        }

        public boolean Expired(long seconds) {
            long now = new Date().getTime();
            // Example: shown at 1,000,000 ms with 30 seconds gives expiry after 1,030,000 ms. With
            // firstShowTime still -1 the sum is 29,999 ms, so an ad that was never shown counts as
            // expired.
            return (firstShowTime + seconds * 1000) < now;
        }

        public long GetFirstShowTime() {
            return firstShowTime;
        }

        public void UpdateFirstShowTime() {
            if (firstShowTime == -1) {
                firstShowTime = new Date().getTime();
            }
        }

        public void Destroy() {
            nativeAd.destroy();
        }

    }
}
