/*
 * Static entry points that forward native-ad requests to AppLovinNativeAdController.
 * Init(Activity) stores the activity and must come first, since Init(boolean, int) posts
 * controller set-up through it to the UI thread and sets initialized. Every other method checks
 * initialized and logs and returns if it is false. View and load calls are posted to the UI
 * thread, while SetDelayRefresh, IsNativeAdsReady and SetManualLoad call the controller on the
 * caller's thread.
 */
package com.norbenex.applovin;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

public final class AppLovinAdsHelper {

    private AppLovinAdsHelper() {
    }

    static private final String TAG = "AppLovinAdsHelper";
    static private Activity mainActivity;
    /**
     * volatile because Init writes it on one thread and later calls may read it from others.
     */
    static private volatile boolean initialized = false;

    //region GENERAL
    static public void Init(Activity act) {
        mainActivity = act;
        act.getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
    }
    //endregion

    //region NATIVE ADS
    static public void Init(boolean delay, int delaySeconds) {
        mainActivity.runOnUiThread(() -> {
            AppLovinNativeAdController.init(mainActivity);
            AppLovinNativeAdController.setDelayConfig(delay, delaySeconds);
        });
        // Set on the calling thread, so that the calls right after this one are taken; the work
        // they post to the UI thread runs after the set-up posted above.
        initialized = true;
    }

    static public void SetDelayRefresh(int seconds) {
        if (!initialized) {
            Log.e(TAG, "SetDelayRefresh - " + "AppLovin native ads not initialized");
            return;
        }

        AppLovinNativeAdController.setDelayRefresh(seconds);
    }

    static public void InitNativeAds(String[] smallIds, String[] mediumIds) {
        if (!initialized || mainActivity == null) {
            Log.e(TAG, "InitNativeAds - " + "AppLovin native ads not initialized");
            return;
        }

        // The ids are stored on the calling thread before the load is posted, so the load sees
        // them; loadNativeAds receives -1 rather than a caller-given index.
        AppLovinNativeAdController.setNativeAdsIds(smallIds, mediumIds);
        mainActivity.runOnUiThread(() -> AppLovinNativeAdController.loadNativeAds(-1));
    }

    static public void LoadNativeAds(int typeIndex) {
        if (!initialized) {
            Log.e(TAG, "LoadNativeAds - " + "AppLovin native ads not initialized");
            return;
        }

        mainActivity.runOnUiThread(() -> AppLovinNativeAdController.loadNativeAds(typeIndex));
    }

    static public boolean IsNativeAdsReady(String adId, int typeIndex) {
        if (!initialized) {
            Log.e(TAG, "IsNativeAdsReady - " + "AppLovin native ads not initialized");
            return false;
        }

        // Answered directly on the calling thread instead of being posted, so the result can be
        // returned.
        return AppLovinNativeAdController.isNativeAdsReady(adId, typeIndex);
    }

    static public void ShowNativeAds(String placement, int type, int top, int left, int w, int h, String textColor, String buttonColor) {
        if (!initialized) {
            Log.e(TAG, "ShowNativeAds - " + "AppLovin native ads not initialized");
            return;
        }

        mainActivity.runOnUiThread(() -> {
            AppLovinNativeAdController.showNativeAds(placement, type, top, left, w, h, textColor, buttonColor);
        });
    }

    static public void HideNativeAds(int type) {
        if (!initialized) {
            Log.e(TAG, "HideNativeAds - " + "AppLovin native ads not initialized");
            return;
        }

        mainActivity.runOnUiThread(() -> AppLovinNativeAdController.hideNativeAds(type));
    }

    static public void SetManualLoad(boolean manual) {
        if (!initialized) {
            Log.e(TAG, "SetManualLoad - " + "AppLovin native ads not initialized");
            return;
        }

        AppLovinNativeAdController.setManualLoad(manual);
    }


    //endregion
}
