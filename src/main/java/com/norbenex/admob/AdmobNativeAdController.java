/*
 * Loads, caches and displays native ads in two fixed views, small (type 0) and medium (type 1),
 * inside one container that is hidden once neither view is showing. Loads run one at a time.
 * s_isLoadingAd marks a load in flight, further requests wait in s_pendingNativeAdLoadRequests,
 * and each load outcome (loaded, discarded or failed) calls UpdatePendingNativeAdsRequests to
 * start the next. One AdLoader is cached per ad unit and hands its ads to the view it was created
 * for. Init must run before any other method, since they all use the views it looks up.
 */
package com.norbenex.admob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.unity3d.player.UnityPlayer;
import com.norbenex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class AdmobNativeAdController
{
    /**
     * A queued load: the view that will receive the ad and the unit to request it from.
     */
    public static class NativeAdLoadRequest
    {
        public AdmobNativeAdView adHandler;
        public String adUnit;

        NativeAdLoadRequest(@NonNull AdmobNativeAdView adHandler, String adUnit)
        {
            this.adHandler = adHandler;
            this.adUnit = adUnit;
        }
    }

    /**
     * Clears the busy flag first, then drops queued entries with empty units until it finds one to
     * load; with an empty queue nothing starts and the flag stays false. For example, the queue
     * ["", "u2", "u3"] loses "" and "u2", loads u2 and is left as ["u3"].
     */
    static void UpdatePendingNativeAdsRequests()
    {
        s_isLoadingAd = false;

        // find first not empty adUnit
        NativeAdLoadRequest request = null;
        while (!s_pendingNativeAdLoadRequests.isEmpty())
        {
            // always remove in pending request
            request = s_pendingNativeAdLoadRequests.remove(0);

            // found
            if (!request.adUnit.isEmpty())
                break;

            // not this
            request = null;
        }

        if (request != null)
        {
            LoadNativeAds_Internal(request.adHandler, request.adUnit);
        }
    }

    /**
     * True from the moment a load is sent until its outcome callback runs; it is what keeps native
     * loads serial.
     */
    private static boolean s_isLoadingAd;

    @SuppressLint("StaticFieldLeak")
    private static Activity s_mainActivity;
    private static final String TAG = "NativeAdsController";

    public static void Init(Activity activity)
    {
        s_mainActivity = activity;

        // LOAD AD CONTAINER
        s_nativeAdContainer = s_mainActivity.findViewById(R.id.native_admob_container);
        // HIDE CONTAINER AND CHILD
        s_nativeAdContainer.setVisibility(View.GONE);

        // getIdentifier looks the drawable up by name and yields 0 when the app has none; the
        // value is passed to the view's Init as is.
        int medium_res = activity.getResources().getIdentifier("native_button", "drawable", activity.getPackageName());
        s_mediumNativeAdView = s_nativeAdContainer.findViewById(R.id.gnt_medium_native_ad);
        // The first argument, 1 here and 0 for the small view, matches the type numbers used by
        // the load, show and hide methods.
        s_mediumNativeAdView.Init(1, medium_res);
        s_mediumNativeAdView.setVisibility(View.GONE);

        int small_res = activity.getResources().getIdentifier("native_button_small", "drawable", activity.getPackageName());
        s_smallNativeAdView = s_nativeAdContainer.findViewById(R.id.gnt_small_native_ad);
        s_smallNativeAdView.Init(0, small_res);
        s_smallNativeAdView.setVisibility(View.GONE);
    }

    public static void SetDelayConfig(boolean adDelayEnabled, int adDelaySeconds)
    {
        s_smallNativeAdView.SetDelayConfig(adDelayEnabled, adDelaySeconds);
        s_mediumNativeAdView.SetDelayConfig(adDelayEnabled, adDelaySeconds);
    }

    public static void SetDelayRefresh(int second)
    {
        s_smallNativeAdView.SetDelayRefresh(second);
        s_mediumNativeAdView.SetDelayRefresh(second);
    }

    // auto load flag
    private static boolean s_manualLoad = false;
    // ad loaders
    static HashMap<String, AdLoader> s_adLoaders = new HashMap<>();
    // load request
    static ArrayList<NativeAdLoadRequest> s_pendingNativeAdLoadRequests = new ArrayList<>();

    // small & medium native ad view
    static ViewGroup s_nativeAdContainer;
    /**
     * Looked up once in Init; every type lookup returns one of these two views.
     */
    static AdmobNativeAdView s_smallNativeAdView;
    static AdmobNativeAdView s_mediumNativeAdView;

    public static boolean IsNativeAdsReady(final String adUnit, int type)
    {
        AdmobNativeAdView adHandler = GetNativeAdViewByType(type);
        return adHandler.HaveAd(adUnit);
    }

    @NonNull
    private static AdmobNativeAdView GetNativeAdViewByType(int type)
    {
        // Any type other than 0, including -1, maps to the medium view.
        return type == 0 ? s_smallNativeAdView : s_mediumNativeAdView;
    }

    public static void ShowNativeAds(final String adUnit, int type, final int x, final int y, final int width, final int height, String textColor, String buttonTextColor) {
        Log.d(TAG, type + ":" + adUnit + ":ShowNativeAds ");

        AdmobNativeAdView adHandler = GetNativeAdViewByType(type);
        // When this view has no ad for the unit, nothing is shown and no load is started.
        if (!adHandler.HaveAd(adUnit))
            return;

        adHandler.LazyInit();
        adHandler.SetDisplay(x, y, width, height, textColor, buttonTextColor);
        adHandler.ShowAd(adUnit);

        // The shared container is made visible last, after the view has its ad.
        s_nativeAdContainer.setVisibility(View.VISIBLE);
    }

    public static void HideNativeAds(int type)
    {
        AdmobNativeAdView adHandler = GetNativeAdViewByType(type);
        if (adHandler.IsShowing())
        {
            Log.d(TAG, type + ":HideNativeAds");
            adHandler.HideAd();

            // RefreshAds yields the unit to reload, or empty for none; unless manual loading is
            // set, that unit is requested again.
            String unit = adHandler.RefreshAds();
            if (!s_manualLoad && !unit.isEmpty())
            {
                LoadNativeAds_Implement(adHandler, unit);
            }
        }

        // Checked even when this view was not showing, so the container goes away whenever both
        // views are hidden.
        if (!s_smallNativeAdView.IsShowing() && !s_mediumNativeAdView.IsShowing())
        {
            s_nativeAdContainer.setVisibility(View.GONE);
        }
    }

    private static String[] s_adUnitSmalls;
    private static String[] s_adUnitMediums;

    /**
     * The arrays are stored as given; LoadNativeAds iterates them, so this call must come first.
     */
    public static void SetNativeAdsIds(String[] smalls, String[] mediums)
    {
        s_adUnitSmalls = smalls;
        s_adUnitMediums = mediums;
    }

    public static void LoadNativeAds(int type)
    {
        // -1 loads both lists, 0 only the small units and 1 only the medium units; any other value
        // loads nothing.
        if (type == -1 || type == 0) {
            for (final String key : s_adUnitSmalls) {
                LoadNativeAds_Implement(s_smallNativeAdView, key);
            }
        }

        if (type == -1 || type == 1) {
            for (final String key : s_adUnitMediums)
            {
                LoadNativeAds_Implement(s_mediumNativeAdView, key);
            }
        }
    }

    public static void LoadNativeAds_Implement(@NonNull AdmobNativeAdView adHandler, final String adUnit)
    {
        // Units that already have an ad in this view are skipped, so repeated calls do not stack
        // ads.
        if (adHandler.HaveAd(adUnit))
            return;

        if (!s_isLoadingAd)
        {
            LoadNativeAds_Internal(adHandler, adUnit);
        }
        else
        {
            // Queued rather than dropped; the entry runs once the current load reports back.
            s_pendingNativeAdLoadRequests.add(new NativeAdLoadRequest(adHandler, adUnit));
        }
    }

    static void LoadNativeAds_Internal(@NonNull AdmobNativeAdView adHandler, @NonNull String adUnit)
    {
        // An empty unit returns before the busy flag is set, so it never blocks the queue.
        if (adUnit.isEmpty())
            return;

        Log.d(TAG, "LoadAds_Internal " + adHandler.GetId() + " - " + adUnit);
        AdLoader adLoader = GetOrCreateAdLoader(adHandler, adUnit);
        adLoader.loadAd(new AdRequest.Builder().build());

        // Set after the request is sent, so the flag covers it until one of the loader callbacks
        // runs UpdatePendingNativeAdsRequests.
        s_isLoadingAd = true;
    }

    static class OnAdsPaidListener implements OnPaidEventListener
    {
        private final String adUnit;
        private final String adSourceName;

        public OnAdsPaidListener(String adUnit, String adSourceName)
        {
            this.adUnit = adUnit;
            this.adSourceName = adSourceName;
        }

        @Override
        public void onPaidEvent(@NonNull AdValue adValue)
        {
            long revenue = adValue.getValueMicros();
            String currencyCode = adValue.getCurrencyCode();
            int precisionType = adValue.getPrecisionType();

            // The message is unit_source_micros_currency_precision, the same shape as the other
            // paid events sent to Unity.
            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "OnNativeAdPaid", adUnit + "_" + adSourceName + "_" + revenue + "_" + currencyCode + "_" + precisionType);
        }
    }

    @NonNull
    static AdLoader GetOrCreateAdLoader(@NonNull final AdmobNativeAdView adHandler, final String adUnit)
    {
        // find in pool
        if (s_adLoaders.containsKey(adUnit))
        {
            // The cache is keyed by unit only, so a unit first loaded for one view keeps
            // delivering to that view even when later requested for the other.
            return s_adLoaders.get(adUnit);
        }

        // create new
        AdLoader adLoader = new AdLoader.Builder(s_mainActivity, adUnit).forNativeAd(nativeAd -> {
            // isDestroyed appeared in API 17. On older platforms the NoSuchMethodError path falls
            // back to the finishing and configuration checks. An ad arriving for a gone activity
            // is destroyed, not stored, and the next queued load is started.
            try {
                if (s_mainActivity.isDestroyed())
                {
                    nativeAd.destroy();
                    UpdatePendingNativeAdsRequests();
                    return;
                }
            } catch (NoSuchMethodError e)
            {
                if (s_mainActivity.isFinishing() || s_mainActivity.isChangingConfigurations())
                {
                    nativeAd.destroy();
                    UpdatePendingNativeAdsRequests();
                    return;
                }
            }

            int id = adHandler.GetId();
            // requireNonNull throws if the response or adapter info is missing, and that happens
            // before the ad is stored.
            String adSourceName = Objects.requireNonNull(Objects.requireNonNull(nativeAd.getResponseInfo()).getLoadedAdapterResponseInfo()).getAdSourceName();
            nativeAd.setOnPaidEventListener(new OnAdsPaidListener(adUnit, adSourceName));

            adHandler.AddAd(nativeAd, adUnit);

            Log.d(TAG, "Native Ad Loaded " + id + " - " + adUnit);
            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "OnNativeAdLoaded", Integer.toString(id));

            // The next queued load starts only after this ad is stored, which keeps a single load
            // in flight.
            UpdatePendingNativeAdsRequests();
        }).withAdListener(new ImplementAdListener(adHandler, adUnit)).build();

        s_adLoaders.put(adUnit, adLoader);

        return adLoader;
    }

    static class ImplementAdListener extends AdListener
    {
        private final AdmobNativeAdView adContainer;
        private final String adUnit;

        public ImplementAdListener(@NonNull AdmobNativeAdView adHandler, String adUnit)
        {
            this.adContainer = adHandler;
            this.adUnit = adUnit;
        }

        @Override
        public void onAdClicked() {
            adContainer.clicked = true;
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError)
        {
            super.onAdFailedToLoad(adError);

            Log.e(TAG, "onAdFailedToLoad " + adContainer.GetId() + " - " + adUnit);

            // The next queued load starts right away, while this unit waits 2000 ms before
            // retrying.
            UpdatePendingNativeAdsRequests();

            Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(() -> {
                // The retry goes through LoadNativeAds_Implement, so it is skipped if the view got
                // an ad meanwhile and queued if another load is running; a unit that keeps failing
                // keeps retrying at least 2 seconds apart.
                LoadNativeAds_Implement(adContainer, adUnit);
            }, 2000);
        }
    }

    public static void SetManualLoad(boolean manualLoad)
    {
        // When true, hiding a view no longer requests a replacement ad; explicit LoadNativeAds
        // calls still load.
        s_manualLoad = manualLoad;
    }
}
