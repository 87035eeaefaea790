/*
 * Part of the Google Mobile Ads stand-ins, not a class of the SDK: what the stand-in
 * RewardedInterstitialAd and AppOpenAd share, i.e. loading from the stand-in inventory and the
 * show sequence. It is public only because those two live in other packages.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.function.Consumer;
import java.util.function.Function;

import adservers.AdInventory;

public abstract class FullScreenAd {
    static final int ALREADY_SHOWN = 1;

    private final String tag = getClass().getSimpleName();
    private final AdInventory.Creative creative;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};
    private OnPaidEventListener paidEventListener;
    private boolean shown;

    protected FullScreenAd(AdInventory.Creative creative) {
        this.creative = creative;
        responseInfo = new ResponseInfo(creative.source);
    }

    /** Loads the unit; later on the main looper either onLoaded gets a new ad or onFailed an error. */
    protected static <T extends FullScreenAd> void load(String tag, String unit,
            Function<AdInventory.Creative, T> make, Consumer<T> onLoaded, Consumer<LoadAdError> onFailed) {
        InventoryRequest.send(tag, unit, creative -> onLoaded.accept(make.apply(creative)), onFailed);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback != null ? callback : new FullScreenContentCallback() {};
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    /**
     * Shows the ad once: showed, impression, paid event, the reward (when the creative has one and
     * a reward listener is given), then dismissed. A second show only reports a failure to show.
     */
    protected void present(Activity activity, OnUserEarnedRewardListener rewardListener) {
        Log.i(tag, "show " + creative.unit);
        if (shown) {
            Log.w(tag, "failed to show " + creative.unit + ": already shown");
            callback.onAdFailedToShowFullScreenContent(new AdError(ALREADY_SHOWN, "The ad has already been shown."));
            return;
        }
        shown = true;
        callback.onAdShowedFullScreenContent();
        Log.i(tag, "impression " + creative.unit);
        callback.onAdImpression();
        if (paidEventListener != null) {
            AdValue value = new AdValue(creative.revenue);
            Log.i(tag, "paid event " + creative.unit + ": " + value);
            paidEventListener.onPaidEvent(value);
        }
        if (rewardListener != null && creative.rewardType != null) {
            Log.i(tag, "reward " + creative.rewardAmount + " " + creative.rewardType);
            rewardListener.onUserEarnedReward(new RewardItem(creative.rewardType, creative.rewardAmount));
        }
        Log.i(tag, "dismissed " + creative.unit);
        callback.onAdDismissedFullScreenContent();
    }
}
