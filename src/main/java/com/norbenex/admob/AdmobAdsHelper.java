/*
 * Bridges Unity's calls to the Google Mobile Ads SDK. It keeps the host activity, runs ad work on
 * that activity's UI thread, and reports ad events back to the Unity object VGame_NativeAdmob
 * through UnitySendMessage. Init(Activity) must come first because every other method reads
 * mainActivity. Init(boolean, int) then sets up the native ad controller and starts the SDK, whose
 * completion sets initialized. The rewarded interstitial lives in one static slot that a
 * successful load fills and that a failed load, a dismissal or a failed show clears. Native and
 * app open ads are handed to their own classes.
 */
package com.norbenex.admob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.unity3d.player.UnityPlayer;

public class AdmobAdsHelper {

    private static final String TAG = "AdmobAdsHelper";
    /**
     * Host activity set by Init(Activity); it is null until then, so any other entry point called
     * earlier throws.
     */
    static Activity mainActivity;
    /**
     * Set only from the SDK's initialization callback; native load, show and hide calls return
     * without doing anything while it is false.
     */
    static boolean initialized = false;

    /**
     * Holds at most one loaded ad, and a new successful load replaces it;
     * IsRewardedInterstitialReady reports whether it is non-null.
     */
    private static RewardedInterstitialAd rewardedInterstitialAd;

    public static void Init(Activity activity)
    {
        mainActivity = activity;

        Display display = mainActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        //noinspection deprecation
        display.getMetrics(outMetrics);
    }

    /**
     * Posts both the native controller setup and the SDK start to the UI thread, so the native
     * views exist only after that task runs; IsNativeAdsReady and SetDelayRefresh call into them
     * without checking initialized.
     */
    public static void Init(boolean adDelayEnabled, int adDelaySeconds)
    {
        mainActivity.runOnUiThread(() -> {
            AdmobNativeAdController.Init(mainActivity);
            AdmobNativeAdController.SetDelayConfig(adDelayEnabled, adDelaySeconds);

            MobileAds.initialize(mainActivity, initializationStatus -> {
                initialized = true;

                UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "OnInit", "");
            });
        });
    }

    // rewarded interstitial
    public static void LoadRewardedInterstitial(final String adUnit)
    {
        // An empty unit id starts no load and sends no callback to Unity.
        if (adUnit.isEmpty())
            return;

        mainActivity.runOnUiThread(() -> {
            RewardedInterstitialAd.load(mainActivity, adUnit, new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                    // Read before the ad is stored so the paid-event listener can tag revenue with
                    // the mediation source that filled it.
                    String adSourceName = ad.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();

                    rewardedInterstitialAd = ad;
                    rewardedInterstitialAd.setFullScreenContentCallback(new RewardedInterstitialHandler());
                    rewardedInterstitialAd.setOnPaidEventListener(new RewardedInterstitialPaidEventListener(adUnit, adSourceName));

                    UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_onAdLoaded", "");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Also drops any earlier ad, so a failed reload makes
                    // IsRewardedInterstitialReady false even if an older ad was loaded.
                    rewardedInterstitialAd = null;

                    UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_OnAdFailedToLoad", "");
                }
            });
        });
    }

    public static Boolean IsRewardedInterstitialReady()
    {
        // Stays true while the ad is on screen, because the slot is cleared only on dismissal or a
        // failed show.
        return rewardedInterstitialAd != null;
    }

    public static void ShowRewardedInterstitial()
    {
        if (rewardedInterstitialAd == null)
            return;

        mainActivity.runOnUiThread(() -> {
            // A failed load or a dismissal may have cleared the ad before this task runs.
            if (rewardedInterstitialAd == null)
                return;

            rewardedInterstitialAd.show(mainActivity, rewardItem -> {
                // The reward payload is the type and amount joined by an underscore; for example,
                // type coins with amount 10 gives coins_10.
                UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_OnRewarded", rewardItem.getType() + "_" + rewardItem.getAmount());
            });
        });
    }

    public static void InitAppOpenAd(String appOpenAdUnitId)
    {
        mainActivity.runOnUiThread(() -> {
            AdmobAppOpenAdHandler.init(mainActivity, appOpenAdUnitId);
        });
    }

    public static void InitNativeAds(String[] nativeAdUnitSmalls, String[] nativeAdUnitMediums)
    {
        // Unlike the other native calls, this one only logs when the SDK is not ready; it still
        // stores the ids and asks for a load of each small and medium unit.
        if (!initialized) {
            Log.e(TAG, "MobileAds Not Init");
        }

        AdmobNativeAdController.SetNativeAdsIds(nativeAdUnitSmalls, nativeAdUnitMediums);

        mainActivity.runOnUiThread(() -> {
            AdmobNativeAdController.LoadNativeAds(-1);
        });
    }

    public static boolean IsNativeAdsReady(String adUnit, int type)
    {
        return AdmobNativeAdController.IsNativeAdsReady(adUnit, type);
    }

    public static void SetDelayRefresh(int secondDelay)
    {
        AdmobNativeAdController.SetDelayRefresh(secondDelay);
    }

    public static void LoadNativeAds(int type)
    {
        if (!initialized)
            return;

        mainActivity.runOnUiThread(() -> {
            AdmobNativeAdController.LoadNativeAds(type);
        });
    }

    public static void ShowNativeAds(final String adUnit, final int type, final int x, final int y, final int width, final int height, final String textColor, final String buttonTextColor)
    {
        if (!initialized)
            return;

        mainActivity.runOnUiThread(() -> {
            AdmobNativeAdController.ShowNativeAds(adUnit, type, x, y, width, height, textColor, buttonTextColor);
        });
    }

    public static void HideNativeAds(final int type)
    {
        if (!initialized)
            return;

        mainActivity.runOnUiThread(() -> {
            AdmobNativeAdController.HideNativeAds(type);
        });
    }

    public static void ShowAppOpenAds()
    {
        mainActivity.runOnUiThread(() -> {
            AdmobAppOpenAdHandler.Show(mainActivity);
        });
    }

    static class RewardedInterstitialPaidEventListener implements OnPaidEventListener
    {
        final String adUnit;
        final String adSourceName;

        RewardedInterstitialPaidEventListener(String adUnit, String adSourceName)
        {
            this.adUnit = adUnit;
            this.adSourceName = adSourceName;
        }

        @Override
        public void onPaidEvent(@NonNull AdValue adValue)
        {
            // Revenue is in micros of the currency, so 1500000 with code USD means 1.5 dollars;
            // the message is unit_source_micros_currency_precision.
            long revenue = adValue.getValueMicros();
            String currencyCode = adValue.getCurrencyCode();
            int precision = adValue.getPrecisionType();

            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_onPaidEvent", adUnit + "_" + adSourceName + "_" + revenue + "_" + currencyCode + "_" + precision);
        }
    }

    /**
     * Each callback forwards its event to Unity; dismissal and a failed show also clear the slot
     * so ShowRewardedInterstitial cannot show the same ad again.
     */
    static class RewardedInterstitialHandler extends FullScreenContentCallback {

        @Override
        public void onAdClicked() {
            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_OnClicked", "");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            rewardedInterstitialAd = null;

            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_OnDismissed", "");
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            rewardedInterstitialAd = null;

            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_onAdFailedToShow", "");
        }

        @Override
        public void onAdImpression() {

            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_onAdImpression", "");
        }

        @Override
        public void onAdShowedFullScreenContent() {

            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_onAdShowed", "");
        }
    }
}
