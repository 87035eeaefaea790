/*
 * Loads and shows native ads for a Unity game on Android in two size slots, small (type 0) and
 * medium (type 1), each an AppLovinNativeAdView found in the activity layout. init must run first,
 * because every other method uses the activity, container and slot views it stores. Only one ad
 * loads at a time: while a load runs, requests wait in a queue, and each load result (stored,
 * rejected or failed) calls updatePendingNativeAdsRequests, which clears the busy flag and starts
 * the next request. One MaxNativeAdLoader is cached per ad unit, and its listener stores loaded
 * ads in a slot view and reports load and revenue events to Unity through UnitySendMessage. Hiding
 * a shown ad can start a reload of an ad unit unless manual loading is on.
 */
package com.norbenex.applovin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.unity3d.player.UnityPlayer;
import com.norbenex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class AppLovinNativeAdController
{
    private static final String TAG = "AppLovinNativeAdCtrl";

    /**
     * Keyed by ad unit id. A loader keeps the listener built with the slot view passed when it was
     * first created, so later loads of that unit report to that same view.
     */
    private static final HashMap<String, MaxNativeAdLoader> s_adLoaders = new HashMap<>();
    private static Activity s_mainActivity;

    private static AppLovinNativeAdView s_smallNativeAdView;
    private static AppLovinNativeAdView s_mediumNativeAdView;

    private static String[] s_adUnitSmalls;
    private static String[] s_adUnitMediums;

    /**
     * Template views passed to loadAd. onNativeAdLoaded sets these to null once an ad loaded into
     * one of them is stored.
     */
    private static MaxNativeAdView s_customSmallNativeAdView;
    private static MaxNativeAdView s_customMediumNativeAdView;

    /**
     * When true, hideNativeAds does not reload the freed unit, so new ads arrive only through
     * loadNativeAds.
     */
    private static boolean s_manualLoad;

    // Only one ad loads at a time; further requests wait here until the current load finishes.
    private static boolean s_isLoadingAd;
    /**
     * Requests are served first in, first out by updatePendingNativeAdsRequests. Entries are not
     * deduplicated, so the same slot and unit can be queued more than once.
     */
    private static final ArrayList<NativeAdLoadRequest> s_pendingNativeAdLoadRequests
        = new ArrayList<>();

    private static ViewGroup s_nativeAdContainer;

    private AppLovinNativeAdController() {}

    /**
     * The layout must contain the container and both slot ids. The Init values 1 and 0 match the
     * mapping in getNativeAdViewByType, and the container and both slots start hidden.
     */
    public static void init(Activity mainActivity)
    {
        s_mainActivity = mainActivity;
        s_nativeAdContainer = s_mainActivity.findViewById(R.id.native_applovin_container);
        s_nativeAdContainer.setVisibility(View.GONE);

        s_mediumNativeAdView = s_nativeAdContainer.findViewById(R.id.medium_applovin_native_ad);
        s_mediumNativeAdView.Init(1);
        s_mediumNativeAdView.setVisibility(View.GONE);

        s_smallNativeAdView = s_nativeAdContainer.findViewById(R.id.small_applovin_native_ad);
        s_smallNativeAdView.Init(0);
        s_smallNativeAdView.setVisibility(View.GONE);
    }

    /**
     * enable decides whether RefreshAds may keep a hidden, unclicked ad for reuse until
     * delaySeconds have passed since it was first shown.
     */
    public static void setDelayConfig(boolean enable, int delaySeconds)
    {
        s_smallNativeAdView.setDelayConfig(enable, delaySeconds);
        s_mediumNativeAdView.setDelayConfig(enable, delaySeconds);
    }

    public static void setDelayRefresh(int delaySeconds)
    {
        s_smallNativeAdView.setDelayRefresh(delaySeconds);
        s_mediumNativeAdView.setDelayRefresh(delaySeconds);
    }

    /**
     * Any type other than 0 maps to the medium slot, so -1 or 2 both give the medium view.
     */
    private static AppLovinNativeAdView getNativeAdViewByType(int type)
    {
        if (type == 0) return s_smallNativeAdView;
        else return s_mediumNativeAdView;
    }

    /**
     * An empty adUnit asks whether the slot holds any loaded ad at all.
     */
    public static boolean isNativeAdsReady(String adUnit, int type)
    {
        return getNativeAdViewByType(type).HaveAd(adUnit);
    }

    /**
     * Does nothing when the slot has no matching ad. The color strings go to Color.parseColor,
     * e.g. "#FFFFFF"; a string it cannot parse throws before the container is made visible.
     */
    public static void showNativeAds(String adUnit, int type, int topMargin, int leftMargin, int width, int height, String textColor, String ctaTextColor)
    {
        Log.d(TAG, "ShowNativeAds " + type + ":" + adUnit);
        AppLovinNativeAdView adView = getNativeAdViewByType(type);
        if (adView.HaveAd(adUnit)) {
            adView.ShowAd(adUnit);
            adView.setDisplay(topMargin, leftMargin, width, height, textColor, ctaTextColor);
            s_nativeAdContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * RefreshAds returns "" when the ad is kept for reuse or no unit waits for a reload. Otherwise
     * it returns a unit whose ad was used up, and that unit is reloaded here unless manual loading
     * is on.
     */
    public static void hideNativeAds(int type)
    {
        AppLovinNativeAdView adView = getNativeAdViewByType(type);
        if (adView.IsShowing()) {
            Log.d(TAG, "HideNativeAds " + type);
            adView.HideAd();

            String adUnit = adView.RefreshAds();
            if (!s_manualLoad && !adUnit.isEmpty()) {
                loadNativeAdsImplement(adView, adUnit);
            }
        }

        // Runs even when this slot was not showing, so the container is hidden only when neither
        // slot is visible.
        if (!s_smallNativeAdView.IsShowing() && !s_mediumNativeAdView.IsShowing()) {
            s_nativeAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Must be set before loadNativeAds, which loops over both arrays.
     */
    public static void setNativeAdsIds(String[] smallIds, String[] mediumIds)
    {
        s_adUnitSmalls = smallIds;
        s_adUnitMediums = mediumIds;
    }

    /**
     * A type of -1 loads both sizes. Units load in array order, and every unit after the first
     * waits in the queue while a load is running.
     */
    public static void loadNativeAds(int type)
    {
        if (type == -1 || type == 0) {
            for (String adUnit : s_adUnitSmalls) {
                loadNativeAdsImplement(s_smallNativeAdView, adUnit);
            }
        }

        if (type == -1 || type == 1) {
            for (String adUnit : s_adUnitMediums) {
                loadNativeAdsImplement(s_mediumNativeAdView, adUnit);
            }
        }
    }

    /**
     * Skips a unit whose ad is already stored in this slot. When a load is running, the request is
     * queued, e.g. three calls in a row give one load and two queued requests.
     */
    static void loadNativeAdsImplement(AppLovinNativeAdView adHandler, String adUnit)
    {
        if (adHandler.HaveAd(adUnit)) return;

        if (s_isLoadingAd) {
            s_pendingNativeAdLoadRequests.add(new NativeAdLoadRequest(adHandler, adUnit));
            return;
        }

        loadNativeAdsInternal(adHandler, adUnit);
    }

    /**
     * An empty unit returns before the busy flag is set, so the queue is not blocked by it.
     */
    static void loadNativeAdsInternal(AppLovinNativeAdView adHandler, String adUnit)
    {
        if (adUnit.isEmpty()) return;

        // Only updatePendingNativeAdsRequests clears this flag, and it is called from the listener
        // callbacks.
        s_isLoadingAd = true;
        Log.d(TAG, "LoadAds_Internal " + adHandler.GetType() + " - " + adUnit);

        // A MaxNativeAdView per size is reused by loads until an ad is stored with it.
        MaxNativeAdView nativeAdView = adHandler.GetType() == 0 ? createMaxSmallNativeAdView() : createMaxMediumNativeAdView();
        MaxNativeAdLoader adLoader = getOrCreateAdLoader(adHandler, adUnit);
        adLoader.loadAd(nativeAdView);
    }

    /**
     * A unit already in the map reuses its cached loader, together with the listener bound at its
     * creation.
     */
    private static MaxNativeAdLoader getOrCreateAdLoader(AppLovinNativeAdView adHandler, String adUnit)
    {
        if (s_adLoaders.containsKey(adUnit))
        {
            Log.d(TAG, "getOrCreateAdLoader get - " + adUnit);
            return Objects.requireNonNull(s_adLoaders.get(adUnit));
        }

        MaxNativeAdLoader adLoader = new MaxNativeAdLoader(adUnit);
        adLoader.setRevenueListener(new RevenueListener(adUnit));
        adLoader.setNativeAdListener(new NativeAdListener(adLoader, adHandler, adUnit));
        s_adLoaders.put(adUnit, adLoader);

        Log.d(TAG, "getOrCreateAdLoader create - " + adUnit);
        return adLoader;
    }

    private static MaxNativeAdView createMaxSmallNativeAdView()
    {
        if (s_customSmallNativeAdView != null) {
            Log.d(TAG, "createSmallNativeAdView cache s_customSmallNativeAdView");
            return s_customSmallNativeAdView;
        }

        Log.d(TAG, "createSmallNativeAdView create new");

        // The binder maps ids in the small layout to ad fields. Unlike the medium binder, it binds
        // no icon view.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ad_small)
            .setTitleTextViewId(R.id.title_text_view)
            .setBodyTextViewId(R.id.body_text_view)
            .setStarRatingContentViewGroupId(R.id.star_rating_view)
            .setAdvertiserTextViewId(R.id.advertiser_textView)
            .setMediaContentViewGroupId(R.id.media_view_container)
            .setOptionsContentViewGroupId(R.id.ad_options_view)
            .setCallToActionButtonId(R.id.cta_button)
            .build();

        s_customSmallNativeAdView = new MaxNativeAdView(binder, s_mainActivity);
        return s_customSmallNativeAdView;
    }

    private static MaxNativeAdView createMaxMediumNativeAdView()
    {
        if (s_customMediumNativeAdView != null) return s_customMediumNativeAdView;

        Log.d(TAG, "createMaxMediumNativeAdView create new");

        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ad_medium)
            .setTitleTextViewId(R.id.title_text_view)
            .setBodyTextViewId(R.id.body_text_view)
            .setStarRatingContentViewGroupId(R.id.star_rating_view)
            .setAdvertiserTextViewId(R.id.advertiser_textView)
            .setIconImageViewId(R.id.icon_image_view)
            .setOptionsContentViewGroupId(R.id.ad_options_view)
            .setMediaContentViewGroupId(R.id.media_view_container)
            .setCallToActionButtonId(R.id.cta_button)
            .build();

        s_customMediumNativeAdView = new MaxNativeAdView(binder, s_mainActivity);
        return s_customMediumNativeAdView;
    }

    /**
     * Clears the busy flag, then removes requests from the front until one has a non-empty unit,
     * dropping empty ones. For a queue of "", "A", the empty entry is dropped and "A" loads. If
     * only empty units were queued, the last one reaches loadNativeAdsInternal, which returns at
     * once.
     */
    static void updatePendingNativeAdsRequests() {
        s_isLoadingAd = false;

        NativeAdLoadRequest request = null;
        while (!s_pendingNativeAdLoadRequests.isEmpty())
        {
            request = s_pendingNativeAdLoadRequests.remove(0);
            if (!request.adUnit.isEmpty()) {
                break;
            }
        }

        if (request != null) loadNativeAdsInternal(request.adHandler, request.adUnit);
    }

    public static void setManualLoad(boolean isManualLoad)
    {
        s_manualLoad = isManualLoad;
    }

    public final static class NativeAdLoadRequest {
        public final AppLovinNativeAdView adHandler;
        public final String adUnit;

        NativeAdLoadRequest(AppLovinNativeAdView adHandler, String adUnit) {
            this.adHandler = adHandler;
            this.adUnit = adUnit;
        }
    }

    /**
     * Sends "unit|network|revenue" to Unity, e.g. "u1|net|0.0015". A null network name is sent as
     * an empty string.
     */
    private final static class RevenueListener implements MaxAdRevenueListener
    {
        private final String adUnit;

        RevenueListener(String adUnit) {
            this.adUnit = adUnit;
        }

        @Override
        public void onAdRevenuePaid(MaxAd ad)
        {
            double revenue = ad.getRevenue();
            String network = ad.getNetworkName() != null ? ad.getNetworkName() : "";
            UnityPlayer.UnitySendMessage("VGame_NativeAppLovin", "OnNativeAdPaid", adUnit + "|" + network + "|" + revenue);
        }
    }

    private final static class NativeAdListener extends MaxNativeAdListener
    {
        private final MaxNativeAdLoader adLoader;
        private final AppLovinNativeAdView nativeAdView;
        private final String adUnit;

        NativeAdListener(MaxNativeAdLoader adLoader, AppLovinNativeAdView adHandler, String adUnit) {
            this.adLoader = adLoader;
            this.nativeAdView = adHandler;
            this.adUnit = adUnit;
        }

        @Override
        public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
            // When the slot already holds an ad for this unit, the new ad is destroyed, not
            // stored, and the queue still moves on.
            if (nativeAdView.getLoadedAdForUnit(adUnit) != null) {
                Log.d(TAG, "onNativeAdLoaded Destroy maxAd due to existing ad" + adUnit);
                adLoader.destroy(maxAd);
                updatePendingNativeAdsRequests();
                return;
            }

            MaxNativeAd ad;
            // A result with no native ad is dropped, and the queue still moves on.
            if ((ad = maxAd.getNativeAd()) == null) {
                updatePendingNativeAdsRequests();
                return;
            }

            // The star rating shows only at 3 or more: 4.5 shows it, while 2.5 or no rating hides
            // it.
            FrameLayout adStarRatingView = maxNativeAdView.findViewById(R.id.star_rating_view);
            Double stars = ad.getStarRating();
            if (stars != null && stars >= 3) {
                adStarRatingView.setVisibility(View.VISIBLE);
            } else {
                adStarRatingView.setVisibility(View.GONE);
            }

            nativeAdView.addAd(adLoader, maxAd, maxNativeAdView, adUnit);
            // The stored ad keeps this view, so the next load of its size builds a new one.
            if (maxNativeAdView == s_customSmallNativeAdView) s_customSmallNativeAdView = null;
            if (maxNativeAdView == s_customMediumNativeAdView) s_customMediumNativeAdView = null;
            int type = nativeAdView.GetType();
            Log.d(TAG, "Native Ad Loaded " + type + " - " + adUnit);
            // Unity receives the slot type as text, "0" or "1", not the unit id.
            UnityPlayer.UnitySendMessage("VGame_NativeAppLovin", "OnNativeAdLoaded", "" + type);

            updatePendingNativeAdsRequests();
        }

        @Override
        public void onNativeAdLoadFailed(String adUnitId, MaxError error)
        {
            Log.e(TAG, "onNativeAdLoadFailed " + nativeAdView.GetType() + " - " + adUnitId + " " + error);
            // The queue moves on first, so a failing unit does not block others. The retry runs on
            // the main looper after 2000 ms through loadNativeAdsImplement, which queues it if
            // another load is running, and it repeats on every failure.
            updatePendingNativeAdsRequests();

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> loadNativeAdsImplement(nativeAdView, adUnit), 2 * 1000);
        }

        @Override
        public void onNativeAdClicked(MaxAd ad) {
            // A clicked ad is always destroyed by RefreshAds, even in delay mode.
            nativeAdView.setClicked(true);
        }

        @Override
        public void onNativeAdExpired(MaxAd ad)
        {
            Log.d(TAG, "onNativeAdExpired " + adUnit);
        }
    }
}
