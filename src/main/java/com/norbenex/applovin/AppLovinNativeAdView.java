/*
 * Holds one ad slot's stock of native ads and shows one of them inside this FrameLayout. loadedAds
 * holds ready ads in load order, showingAd is the ad on screen, and unloadedAdUnits records units
 * whose ad was taken for showing and still needs a replacement. ShowAd moves an ad from loadedAds
 * to showingAd and records its unit. After HideAd, RefreshAds either puts the ad back for reuse or
 * destroys it and returns a unit to reload. Init must set the type before the controller reads
 * GetType.
 */
package com.norbenex.applovin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.norbenex.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class AppLovinNativeAdView extends FrameLayout
{
    static private final String TAG = "AppLovinNativeAdView";

    /**
     * Set through setClicked by the click callback and reset by RefreshAds.
     */
    public boolean clicked;
    private int type;
    private int delaySeconds;
    private boolean delayRefresh;

    private WrappedMaxAd showingAd;
    /**
     * Can hold the same unit more than once. addAd and RefreshAds remove only its first
     * occurrence.
     */
    private final ArrayList<String> unloadedAdUnits = new ArrayList<>();
    private final ArrayList<WrappedMaxAd> loadedAds = new ArrayList<>();

    public AppLovinNativeAdView(Context context) {
        super(context);
    }

    public AppLovinNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppLovinNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void Init(int type) {
        this.type = type;
    }

    public int GetType() {
        return type;
    }

    public void setDelayConfig(boolean enable, int delaySeconds) {
        this.delayRefresh = enable;
        this.delaySeconds = delaySeconds;
    }

    public void setDelayRefresh(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    /**
     * x becomes the top margin and y the left margin. The cast needs this view to sit in a
     * FrameLayout. Colors apply to child 0, the ad view that ShowAd added.
     */
    public void setDisplay(int x, int y, int width, int height, String textColor, String ctaTextColor)
    {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        layoutParams.topMargin = x;
        layoutParams.leftMargin = y;
        setLayoutParams(layoutParams);

        int textColorNumber = Color.parseColor(textColor);
        int ctaTextColorNumber = Color.parseColor(ctaTextColor);
        applyTextColors(getChildAt(0), textColorNumber, ctaTextColorNumber);
    }

    public void UpdateInfo(int x, int y, int width, int height, String textColor, String ctaTextColor) {
        setDisplay(x, y, width, height, textColor, ctaTextColor);
    }

    /**
     * Walks the view tree depth first. ad_notification_view keeps its own color, cta_button gets
     * ctaTextColor, and every other TextView gets textColor.
     */
    private static void applyTextColors(View view, int textColor, int ctaTextColor)
    {
        if (view == null) return;

        if (view instanceof TextView)
        {
            TextView textView = (TextView) view;
            int id = textView.getId();
            if (id == R.id.ad_notification_view) return;

            if (id == R.id.cta_button) {
                textView.setTextColor(ctaTextColor);
            } else {
                textView.setTextColor(textColor);
            }
        }

        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTextColors(group.getChildAt(i), textColor, ctaTextColor);
            }
        }
    }

    /**
     * Ads are appended, so ShowAd with an empty unit takes the oldest one. One waiting entry for
     * this unit is cleared.
     */
    public void addAd(MaxNativeAdLoader adLoader, MaxAd maxAd, MaxNativeAdView maxNativeAdView, String adUnit)
    {
        Log.d(TAG, "addAd " + adUnit);
        WrappedMaxAd wrappedAd = new WrappedMaxAd(adLoader, maxAd, maxNativeAdView, adUnit);
        loadedAds.add(wrappedAd);
        unloadedAdUnits.remove(adUnit);
    }

    MaxAd getLoadedAdForUnit(String adUnit)
    {
        for (WrappedMaxAd wrappedAd : loadedAds) {
            if (wrappedAd.adId.equals(adUnit)) return wrappedAd.maxAd;
        }

        return null;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean IsShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean HaveAd(String adUnit)
    {
        if (adUnit.isEmpty()) return !loadedAds.isEmpty();

        Log.d(TAG, "HaveAd " + adUnit);
        for (WrappedMaxAd wrappedMaxAd : loadedAds)
        {
            if (wrappedMaxAd.adId.equals(adUnit)) {
                Log.d(TAG, "HaveAd " + adUnit + ":true ");
                return true;
            }
        }

        return false;
    }

    /**
     * With a unit, the first matching ad is taken. With an empty unit, the oldest ad is taken. If
     * nothing matches, showingAd is left as it was and is shown again when it is not null. The
     * first show time is set only once, so the delay counts from the first display, even when the
     * ad is shown again.
     */
    public void ShowAd(String adUnit)
    {
        if (!loadedAds.isEmpty())
        {
            WrappedMaxAd adToShow = null;
            if (!adUnit.isEmpty())
            {
                for (Iterator<WrappedMaxAd> iterator = loadedAds.iterator(); iterator.hasNext();)
                {
                    WrappedMaxAd wrappedMaxAd = iterator.next();
                    if (wrappedMaxAd.adId.equals(adUnit)) {
                        adToShow = wrappedMaxAd;
                        iterator.remove();
                        break;
                    }
                }

                if (adToShow != null) {
                    unloadedAdUnits.add(adToShow.adId);
                    showingAd = adToShow;
                }
            }
            else {
                adToShow = loadedAds.remove(0);
                unloadedAdUnits.add(adToShow.adId);
                showingAd = adToShow;
            }
        }

        if (showingAd != null)
        {
            showingAd.updateFirstShowTime();
            // Removes the previous ad view, so getChildAt(0) in setDisplay is this ad.
            removeAllViews();
            if (showingAd.maxNativeAdView != null) {
                addView(showingAd.maxNativeAdView);
            }

            setVisibility(View.VISIBLE);
        }
    }

    public void HideAd() {
        setVisibility(View.GONE);
    }

    /**
     * Example: delay mode on, delaySeconds 30, shown 10 s ago and not clicked, so the ad goes back
     * to the end of loadedAds, its unit stops waiting and "" is returned. Otherwise the ad is
     * destroyed and the oldest waiting unit, if any, is returned.
     */
    public String RefreshAds()
    {
        if (showingAd == null) return "";
        if (delayRefresh && !clicked
                && !showingAd.expired(delaySeconds))
        {
            unloadedAdUnits.remove(showingAd.adId);
            loadedAds.add(showingAd);

            showingAd = null;
            clicked = false;
            return "";
        }

        WrappedMaxAd adToDestroy = this.showingAd;
        // Destroys the ad on the main looper 500 ms later, after its view is removed below.
        new Handler(Looper.getMainLooper()).postDelayed(adToDestroy::destroy, 500);
        removeAllViews();

        showingAd = null;
        clicked = false;

        if (!unloadedAdUnits.isEmpty()) {
            return unloadedAdUnits.remove(0);
        }

        return "";
    }

    final static class WrappedMaxAd {
        final MaxNativeAdLoader loader;
        final MaxAd maxAd;
        final MaxNativeAdView maxNativeAdView;
        final String adId;
        long firstShowTime;

        WrappedMaxAd(MaxNativeAdLoader loader, MaxAd maxAd, MaxNativeAdView maxNativeAdView, String adId)
        {
            this.loader = loader;
            this.maxAd = maxAd;
            this.maxNativeAdView = maxNativeAdView;
            this.adId = adId;

            firstShowTime = -1;
        }

        /**
         * A never-shown ad has firstShowTime -1, so -1 + 30000 is below the current time and it
         * counts as expired.
         */
        boolean expired(long delayTimeInSeconds) {
            return firstShowTime + delayTimeInSeconds * 1000 < new Date().getTime();
        }

        void updateFirstShowTime() {
            if (firstShowTime == -1) firstShowTime = new Date().getTime();
        }

        /**
         * Any error thrown while destroying the ad is ignored.
         */
        void destroy()
        {
            if (loader != null && maxAd != null) {
                try {
                    loader.destroy(maxAd);
                } catch (Throwable ignored) {
                }
            }
        }
    }

}
