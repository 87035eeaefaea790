package com.norbenex.admob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.unity3d.player.UnityPlayer;

import java.util.Date;

// app open ads
public class AdmobAppOpenAdHandler {

    private static final String LOG_TAG = "AppOpenAdHandler";

    private static String adUnit;

    /**
     * Only one cached ad exists. isLoadingAd keeps at most one load in flight, and isShowing
     * blocks a second show until dismiss or show failure.
     */
    private static AppOpenAd appOpenAd = null;
    private static boolean isLoadingAd = false;
    private static boolean initialized = false;
    private static boolean isShowing = false;

    /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
    private static long loadTime = 0;

    /**
     * A later call replaces the unit, but it does not start a load while an ad is cached or
     * already loading.
     */
    public static void init(Context context, String adUnit)
    {
        initialized = true;
        AdmobAppOpenAdHandler.adUnit = adUnit;

        AdmobAppOpenAdHandler.loadAd(context);
    }

    public static boolean isShowingAd() {
        return isShowing;
    }

    private static void loadAd(Context context) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }

        isLoadingAd = true;

        AdRequest request = new AdRequest.Builder().build();

        AppOpenAd.load(
                context, adUnit, request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        appOpenAd = ad;
                        isLoadingAd = false;
                        // Load time in epoch milliseconds, used for the 4-hour expiry check.
                        loadTime = (new Date()).getTime();

                        UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "AppOpenAd_onAdLoaded", adUnit);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                        isLoadingAd = false;

                        // Not retried here. The next attempt happens on the next Show call.
                        UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "AppOpenAd_onAdLoadFailed", adUnit);
                    }
                });
    }

    /**
     * For numHours 4 the limit is 14,400,000 ms. A clock set back makes the difference negative,
     * and the ad still counts as fresh.
     */
    private static boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    private static boolean isAdAvailable() {
        // An expired ad is not cleared, only reported unavailable, so loadAd is allowed to replace
        // it.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * The completion listener does nothing. Unity learns the outcome from the AppOpenAd_*
     * messages.
     */
    public static void Show(@NonNull final Activity activity)
    {
        showAdIfAvailable(
                activity,
                () -> {
                    // Empty because the user will go back to the activity that shows the ad.
                });
    }

    /** Shows the ad if one isn't already showing. */
    private static void showAdIfAvailable(
            @NonNull final Activity activity,
            @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowing) {
            Log.d(LOG_TAG, "The app open ad is already showing.");
            return;
        }

        // If the app open ad is not available yet, invoke the callback then load the ad.
        if (!isAdAvailable()) {
            Log.d(LOG_TAG, "The app open ad is not ready yet.");
            onShowAdCompleteListener.onShowAdComplete();
            // Before init, adUnit is unset, so no load is attempted.
            if (initialized)
            {
                loadAd(activity);
            }
            return;
        }

        // Captured once here so that every paid event for this ad reports the same source.
        String adSourceName = appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();

        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        // Reset on both dismissal and show failure. Otherwise later Show calls
                        // would be blocked forever.
                        isShowing = false;

                        onShowAdCompleteListener.onShowAdComplete();
                        loadAd(activity);

                        UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "AppOpenAd_onAdClosed", "");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        isShowing = false;

                        onShowAdCompleteListener.onShowAdComplete();
                        loadAd(activity);

                        UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "AppOpenAd_onAdClosed", "");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "AppOpenAd_onAdShowed", adUnit);
                    }
                });

        appOpenAd.setOnPaidEventListener(adValue -> {
            long revenue = adValue.getValueMicros();
            String currencyCode = adValue.getCurrencyCode();
            int precision = adValue.getPrecisionType();

            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "AppOpenAd_onPaidEvent", adUnit + "_" + adSourceName + "_" + revenue + "_" + currencyCode + "_" + precision);
        });

        // Set before show() so a Show call arriving before the callbacks is ignored.
        isShowing = true;
        appOpenAd.show(activity);
    }
}
