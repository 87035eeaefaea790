/*
 * Drives the AppLovin bridge's static API and checks UnitySendMessage under
 * "VGame_NativeAppLovin", the MaxNativeAdLoader log and the native-ad views. Each test starts from
 * the fresh state set up in the @Before method. Loads are queued one at a time, and their answers
 * arrive on the main looper. Host.idleFor moves the looper clock to time retries and delayed
 * destroys. The refresh delay, the manual-load flag and clicks decide whether a hidden ad is kept
 * or destroyed and reloaded.
 */
package com.norbenex.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norbenex.Host;
import com.norbenex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLovinAdsHelperTest {
    /**
     * UNFILLED is expected to return no ad; the other two fill with the texts and values asserted
     * below.
     */
    private static final String SMALL = "applovin-native-small";
    private static final String MEDIUM = "applovin-native-medium";
    private static final String UNFILLED = "applovin-unfilled";
    private Activity activity;

    @Before
    public void startActivity() {
        activity = Host.start();
    }

    /**
     * The flag is passed to Init; tests pass false so that a hide destroys the ad and reloads at
     * once.
     */
    private static void initAndLoad(boolean delay) {
        AppLovinAdsHelper.Init(delay, 30);
        AppLovinAdsHelper.InitNativeAds(new String[] {SMALL}, new String[] {MEDIUM});
        Host.idle();
    }

    private static void show(String unit, int type) {
        AppLovinAdsHelper.ShowNativeAds(unit, type, 10, 20, 300, 120, "#FF0000", "#00FF00");
    }

    private static List<String> loaded() {
        return Host.sent("VGame_NativeAppLovin.OnNativeAdLoaded");
    }

    /**
     * Matches by prefix, such as "loadAd <unit>" or "destroy ad of".
     */
    private static long loaderLogs(String text) {
        return Host.logged("MaxNativeAdLoader").stream().filter(m -> m.startsWith(text)).count();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void callsBeforeInitLogNotInitialisedAndDoNothing() {
        AppLovinAdsHelper.InitNativeAds(new String[] {SMALL}, new String[] {MEDIUM});
        AppLovinAdsHelper.LoadNativeAds(-1);
        show(SMALL, 0);
        AppLovinAdsHelper.HideNativeAds(0);
        AppLovinAdsHelper.SetDelayRefresh(5);
        AppLovinAdsHelper.SetManualLoad(true);
        assertFalse(AppLovinAdsHelper.IsNativeAdsReady("", 0));
        Host.idle();
        // Seven calls were made before Init, and each must log the "not initialized" line.
        assertEquals(7, Host.logged("AppLovinAdsHelper").stream().filter(m -> m.endsWith("not initialized")).count());
        assertEquals(0, loaderLogs("loadAd"));
    }

    @Test
    public void initNativeAdsLoadsEveryUnitOneAtATime() {
        AppLovinAdsHelper.Init(true, 30);
        assertEquals(View.GONE, visibility(R.id.native_applovin_container));
        assertEquals(View.GONE, visibility(R.id.small_applovin_native_ad));
        assertEquals(View.GONE, visibility(R.id.medium_applovin_native_ad));
        AppLovinAdsHelper.InitNativeAds(new String[] {SMALL}, new String[] {MEDIUM});
        // Only one load starts synchronously; the second waits for the first answer.
        assertEquals(1, loaderLogs("loadAd"));
        Host.idle();
        assertEquals(Arrays.asList("0", "1"), loaded());
        // Paid messages are sent on load with no show, and use "|" fields: unit, network, revenue.
        assertEquals(Arrays.asList(SMALL + "|AppLovin|0.0018", MEDIUM + "|Mintegral|0.0026"),
                Host.sent("VGame_NativeAppLovin.OnNativeAdPaid"));
    }

    @Test
    public void initNativeAdsRightAfterInitOnTheEngineThreadLoads() throws InterruptedException {
        // Init and InitNativeAds run back to back off the main thread, and the loads still finish
        // after the looper runs.
        Thread engine = new Thread(() -> {
            AppLovinAdsHelper.Init(true, 30);
            AppLovinAdsHelper.InitNativeAds(new String[] {SMALL}, new String[] {MEDIUM});
        });
        engine.start();
        engine.join();
        Host.idle();
        assertEquals(Arrays.asList("0", "1"), loaded());
    }

    @Test
    public void isNativeAdsReadyAnswersPerUnitAndType() {
        initAndLoad(true);
        assertTrue(AppLovinAdsHelper.IsNativeAdsReady(SMALL, 0));
        // An empty unit answers for the type alone; SMALL has no medium ad, and UNFILLED has none
        // at all.
        assertTrue(AppLovinAdsHelper.IsNativeAdsReady("", 1));
        assertFalse(AppLovinAdsHelper.IsNativeAdsReady(SMALL, 1));
        assertFalse(AppLovinAdsHelper.IsNativeAdsReady(UNFILLED, 0));
    }

    @Test
    public void showNativeAdsAttachesPlacesAndColoursTheAd() {
        initAndLoad(true);
        // Showing a unit with no ad leaves the container hidden.
        show(UNFILLED, 0);
        assertEquals(View.GONE, visibility(R.id.native_applovin_container));
        show(SMALL, 0);
        assertEquals(View.VISIBLE, visibility(R.id.native_applovin_container));
        View small = activity.findViewById(R.id.small_applovin_native_ad);
        assertEquals(View.VISIBLE, small.getVisibility());
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) small.getLayoutParams();
        // Top 10 and left 20 become the margins; 300 by 120 become the size.
        assertEquals(Arrays.asList(10, 20, 300, 120), Arrays.asList(p.topMargin, p.leftMargin, p.width, p.height));
        TextView title = small.findViewById(R.id.title_text_view);
        assertEquals("Jewel Match Saga", title.getText().toString());
        for (int id : new int[] {R.id.title_text_view, R.id.advertiser_textView, R.id.body_text_view}) {
            assertEquals(Color.RED, ((TextView) small.findViewById(id)).getCurrentTextColor());
        }
        assertEquals(Color.GREEN, ((TextView) small.findViewById(R.id.cta_button)).getCurrentTextColor());
        TextView label = small.findViewById(R.id.ad_notification_view);
        // The ad label keeps its own colour and takes neither given colour.
        assertNotEquals(Color.RED, label.getCurrentTextColor());
        assertNotEquals(Color.GREEN, label.getCurrentTextColor());
    }

    @Test
    public void unitsOfOneSizeEachShowTheirOwnAd() {
        AppLovinAdsHelper.Init(true, 30);
        // Two units share the small size, and each show picks its own unit's ad.
        AppLovinAdsHelper.InitNativeAds(new String[] {SMALL, MEDIUM}, new String[0]);
        Host.idle();
        show(SMALL, 0);
        TextView title = activity.findViewById(R.id.small_applovin_native_ad).findViewById(R.id.title_text_view);
        assertEquals("Jewel Match Saga", title.getText().toString());
    }

    @Test
    public void starRatingRowShowsOnlyForRatingOfThreeOrMore() {
        initAndLoad(true);
        show(SMALL, 0);
        show(MEDIUM, 1);
        View small = activity.findViewById(R.id.small_applovin_native_ad);
        View medium = activity.findViewById(R.id.medium_applovin_native_ad);
        // The rating row is hidden for SMALL's ad and shown for MEDIUM's.
        assertEquals(View.GONE, small.findViewById(R.id.star_rating_view).getVisibility());
        assertEquals(View.VISIBLE, medium.findViewById(R.id.star_rating_view).getVisibility());
    }

    @Test
    public void hideWithoutDelayHidesDestroysAndReloads() {
        initAndLoad(false);
        show(SMALL, 0);
        show(MEDIUM, 1);
        AppLovinAdsHelper.HideNativeAds(0);
        assertEquals(View.GONE, visibility(R.id.small_applovin_native_ad));
        // The container stays visible until the medium ad is hidden as well.
        assertEquals(View.VISIBLE, visibility(R.id.native_applovin_container));
        AppLovinAdsHelper.HideNativeAds(1);
        assertEquals(View.GONE, visibility(R.id.native_applovin_container));
        Host.idleFor(Duration.ofSeconds(1));
        // Without a delay, each hide destroys its ad and reloads it, so both types load again.
        assertEquals(Arrays.asList("0", "1", "0", "1"), loaded());
        assertEquals(2, loaderLogs("destroy ad of"));
    }

    @Test
    public void manualLoadStopsReloadOnHideUntilLoadNativeAds() {
        initAndLoad(false);
        AppLovinAdsHelper.SetManualLoad(true);
        show(SMALL, 0);
        AppLovinAdsHelper.HideNativeAds(0);
        Host.idleFor(Duration.ofSeconds(1));
        // With manual load on, hiding does not reload.
        assertEquals(2, loaded().size());
        AppLovinAdsHelper.LoadNativeAds(0);
        Host.idle();
        // LoadNativeAds(0) reloads only the small type.
        assertEquals(Arrays.asList("0", "1", "0"), loaded());
    }

    @Test
    public void delayKeepsHiddenAdUntilClickedOrExpired() throws InterruptedException {
        initAndLoad(true);
        show(SMALL, 0);
        AppLovinAdsHelper.HideNativeAds(0);
        Host.idleFor(Duration.ofSeconds(1));
        // Under the 30 delay, a hidden ad that was not clicked stays ready and is not reloaded.
        assertTrue(AppLovinAdsHelper.IsNativeAdsReady(SMALL, 0));
        assertEquals(2, loaded().size());
        show(SMALL, 0);
        activity.findViewById(R.id.small_applovin_native_ad).findViewById(R.id.cta_button).performClick();
        AppLovinAdsHelper.HideNativeAds(0);
        Host.idleFor(Duration.ofSeconds(1));
        // The click causes a destroy and a reload of type 0 only.
        assertEquals(Arrays.asList("0", "1", "0"), loaded());
        assertEquals(1, loaderLogs("destroy ad of"));

        show(MEDIUM, 1);
        AppLovinAdsHelper.HideNativeAds(1);
        AppLovinAdsHelper.SetDelayRefresh(0);
        // Real time passes, so the next shown period exceeds the zero delay; the earlier hide,
        // made under the 30 delay, kept the ad.
        Thread.sleep(5);
        show(MEDIUM, 1);
        AppLovinAdsHelper.HideNativeAds(1);
        Host.idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("0", "1", "0", "1"), loaded());
    }

    @Test
    public void unfilledUnitIsRetriedAfterTwoSecondsWithoutHoldingUpOthers() {
        AppLovinAdsHelper.Init(true, 30);
        AppLovinAdsHelper.InitNativeAds(new String[] {UNFILLED, SMALL}, new String[] {MEDIUM});
        Host.idle();
        assertEquals(Arrays.asList("0", "1"), loaded());
        Host.idleFor(Duration.ofMillis(1900));
        // The failed unit is retried at about two seconds: not by 1.9 s, but by 2.1 s.
        assertEquals(1, loaderLogs("loadAd " + UNFILLED));
        Host.idleFor(Duration.ofMillis(200));
        assertEquals(2, loaderLogs("loadAd " + UNFILLED));
    }

    @Test
    public void duplicateLoadIsDestroyedAndTheQueueGoesOn() {
        AppLovinAdsHelper.Init(true, 30);
        AppLovinAdsHelper.InitNativeAds(new String[] {SMALL}, new String[] {MEDIUM});
        AppLovinAdsHelper.InitNativeAds(new String[] {SMALL}, new String[] {MEDIUM});
        Host.idle();
        // Each load from the second InitNativeAds call is destroyed as a duplicate, so four loads
        // give only two loaded messages.
        assertEquals(Arrays.asList("0", "1"), loaded());
        assertEquals(2, loaderLogs("destroy ad of"));
        assertEquals(4, loaderLogs("loadAd "));
    }
}
