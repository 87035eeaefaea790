/*
 * Drives the AdMob bridge's static API as a game's scripts would. Each test checks what reaches
 * UnitySendMessage under "VGame_NativeAdmob", the lines the SDK classes log (loads, clicks,
 * destroys) and the state of the native-ad views. The unit name decides the outcome: the
 * assertions expect set texts, networks and paid values for the named units and no fill for
 * UNFILLED. Answers arrive on the main looper, so a call and its check are separated by Host.idle.
 * Host.idleFor moves the looper clock to time retries.
 */
package com.norbenex.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.norbenex.Host;
import com.norbenex.R;
import com.norbenex.UnityWithAdsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdsHelperTest {
    /**
     * The assertions below depend on each unit's fill, texts and paid values; UNFILLED is expected
     * to return no ad.
     */
    private static final String SMALL = "admob-native-small";
    private static final String MEDIUM = "admob-native-medium";
    private static final String NO_CTA = "admob-native-no-cta";
    private static final String REWARDED = "admob-rewarded-interstitial";
    private static final String APP_OPEN = "admob-app-open";
    private static final String UNFILLED = "admob-unfilled";

    /**
     * Resets the bridges and runs Init through the looper, so OnInit has arrived before a test's
     * own calls; each sent list therefore starts with "OnInit: ".
     */
    private static Activity startAndInit() {
        Activity activity = Host.start();
        AdmobAdsHelper.Init(true, 30);
        Host.idle();
        return activity;
    }

    /**
     * Fixed placement 0, 0, 300 by 100, with title colour red and call-to-action colour green
     * given as hex strings.
     */
    private static void show(String unit, int type) {
        AdmobAdsHelper.ShowNativeAds(unit, type, 0, 0, 300, 100, "#FF0000", "#00FF00");
    }

    private static List<String> sent(String method) {
        return Host.sent("VGame_NativeAdmob." + method);
    }

    /**
     * Adds the object prefix, so an expected list can be compared with Host.sent() whole.
     */
    private static List<String> admob(String... methodAndMessage) {
        return Stream.of(methodAndMessage).map(m -> "VGame_NativeAdmob." + m).collect(Collectors.toList());
    }

    /**
     * Counts only exact "load <unit>" lines, so other AdLoader lines and other units do not add to
     * the count.
     */
    private static long loads(String unit) {
        return Host.logged("AdLoader").stream().filter(("load " + unit)::equals).count();
    }

    /**
     * Looks up inside one ad template, because both templates reuse the same child ids such as
     * primary and cta.
     */
    private static <T extends View> T view(Activity activity, int adView, int id) {
        return activity.findViewById(adView).findViewById(id);
    }

    private static String text(Activity activity, int adView, int id) {
        TextView view = view(activity, adView, id);
        return view.getText().toString();
    }

    @Test
    public void initSetsUpNativeViewsThenSendsOnInitAndDropsNativeCallsBeforeIt() {
        Activity activity = Host.start();
        // Dropped before OnInit (the native views are not set up yet).
        AdmobAdsHelper.LoadNativeAds(-1);
        show(SMALL, 0);
        AdmobAdsHelper.HideNativeAds(0);
        AdmobAdsHelper.Init(true, 30);
        AdmobAdsHelper.InitNativeAds(new String[] {SMALL}, new String[] {MEDIUM});
        AdmobAdsHelper.LoadNativeAds(-1);
        // Even after Init and InitNativeAds nothing has been sent: OnInit and the load answers
        // wait on the looper.
        assertTrue(Host.sent().isEmpty());
        for (int id : new int[] {R.id.native_admob_container, R.id.gnt_small_native_ad, R.id.gnt_medium_native_ad}) {
            // The container and both templates stay hidden until something is shown.
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        Host.idle();
        // Only the calls made after Init leave any trace. The messages 0 and 1 are the size types,
        // small and medium.
        assertEquals(admob("OnInit: ", "OnNativeAdLoaded: 0", "OnNativeAdLoaded: 1"), Host.sent());
    }

    @Test
    public void rewardedInterstitialLoadsShowsRewardsAndIsThenNoLongerReady() {
        startAndInit();
        // Showing before any load sends nothing.
        AdmobAdsHelper.ShowRewardedInterstitial();
        AdmobAdsHelper.LoadRewardedInterstitial(REWARDED);
        // Not ready until the load's answer has run on the looper.
        assertFalse(AdmobAdsHelper.IsRewardedInterstitialReady());
        Host.idle();
        assertTrue(AdmobAdsHelper.IsRewardedInterstitialReady());
        AdmobAdsHelper.ShowRewardedInterstitial();
        // A show uses up the ad, so the second show adds nothing: the expected list holds one
        // onAdShowed.
        assertFalse(AdmobAdsHelper.IsRewardedInterstitialReady());
        AdmobAdsHelper.ShowRewardedInterstitial();
        Host.idle();
        String ri = "RewardedInterstitial_";
        // The paid message joins fields with "_": unit, network, value, currency and one more
        // number.
        assertEquals(admob("OnInit: ", ri + "onAdLoaded: ", ri + "onAdShowed: ", ri + "onAdImpression: ",
                ri + "onPaidEvent: admob-rewarded-interstitial_AdMob Network_12000_USD_3",
                ri + "OnRewarded: coins_10", ri + "OnDismissed: "), Host.sent());
    }

    @Test
    public void rewardedInterstitialWithoutFillFailsAndEmptyUnitSendsNothing() {
        startAndInit();
        AdmobAdsHelper.LoadRewardedInterstitial(REWARDED);
        AdmobAdsHelper.LoadRewardedInterstitial(UNFILLED);
        // After both answers, the unfilled reload leaves nothing ready and sends one failure with
        // an empty message.
        Host.idle();
        assertFalse(AdmobAdsHelper.IsRewardedInterstitialReady());
        assertEquals(List.of(""), sent("RewardedInterstitial_OnAdFailedToLoad"));
        int count = Host.sent().size();
        // An empty unit id sends nothing at all.
        AdmobAdsHelper.LoadRewardedInterstitial("");
        Host.idle();
        assertEquals(count, Host.sent().size());
    }

    @Test
    public void rewardedInterstitialShowFromTheEngineThreadIsDroppedWhenAFailedReloadClearsTheAdFirst() throws Exception {
        startAndInit();
        AdmobAdsHelper.LoadRewardedInterstitial(REWARDED);
        Host.idle();
        AdmobAdsHelper.LoadRewardedInterstitial(UNFILLED);
        // The show runs on another thread. The test expects the failed reload's answer to clear
        // the ad before the show takes effect, so no onAdShowed is sent.
        Thread engine = new Thread(AdmobAdsHelper::ShowRewardedInterstitial);
        engine.start();
        engine.join();
        Host.idle();
        assertEquals(List.of(), sent("RewardedInterstitial_onAdShowed"));
    }

    @Test
    public void appOpenAdLoadsShowsAndReloadsAndWithoutAdShowStartsALoad() {
        startAndInit();
        // The first failure comes from InitAppOpenAd. ShowAppOpenAds with no ad starts a load
        // instead, which gives the second failure.
        AdmobAdsHelper.InitAppOpenAd(UNFILLED);
        Host.idle();
        AdmobAdsHelper.ShowAppOpenAds();
        Host.idle();
        AdmobAdsHelper.InitAppOpenAd(APP_OPEN);
        Host.idle();
        AdmobAdsHelper.ShowAppOpenAds();
        Host.idle();
        String ao = "AppOpenAd_";
        // After onAdClosed, which has an empty message, a new load follows at once; this is the
        // final onAdLoaded.
        assertEquals(admob("OnInit: ", ao + "onAdLoadFailed: " + UNFILLED, ao + "onAdLoadFailed: " + UNFILLED,
                ao + "onAdLoaded: " + APP_OPEN, ao + "onAdShowed: " + APP_OPEN,
                ao + "onPaidEvent: admob-app-open_AdMob Network_3000_USD_3", ao + "onAdClosed: ",
                ao + "onAdLoaded: " + APP_OPEN), Host.sent());
    }

    @Test
    public void nativeAdsLoadShowInTheirTemplateAndHideTheContainerWhenNoneShows() {
        Activity activity = startAndInit();
        AdmobAdsHelper.InitNativeAds(new String[] {SMALL}, new String[] {MEDIUM});
        Host.idle();
        // Each loaded message is the size type: 0 for SMALL, 1 for MEDIUM.
        assertEquals(List.of("0", "1"), sent("OnNativeAdLoaded"));
        assertTrue(AdmobAdsHelper.IsNativeAdsReady(MEDIUM, 1));
        // Readiness checks unit and type together: MEDIUM was given only as a medium unit.
        assertFalse(AdmobAdsHelper.IsNativeAdsReady(MEDIUM, 0));
        AdmobAdsHelper.ShowNativeAds(MEDIUM, 1, 10, 20, 300, 200, "#FF0000", "#00FF00");
        show(SMALL, 0);
        int id = R.id.gnt_medium_native_ad;
        View medium = activity.findViewById(id);
        View container = activity.findViewById(R.id.native_admob_container);
        assertEquals(View.VISIBLE, medium.getVisibility());
        assertEquals(View.VISIBLE, container.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) medium.getLayoutParams();
        // The third and fourth arguments, 10 and 20, become the top and left margins; 300 and 200
        // become the width and height.
        assertEquals(List.of(10, 20, 300, 200), List.of(params.topMargin, params.leftMargin, params.width, params.height));
        assertEquals(List.of("Puzzle Garden", "Play", "Garden Games Ltd"),
                List.of(text(activity, id, R.id.primary), text(activity, id, R.id.cta), text(activity, id, R.id.secondary)));
        TextView primary = medium.findViewById(R.id.primary);
        TextView cta = medium.findViewById(R.id.cta);
        assertEquals(List.of(Color.RED, Color.GREEN), List.of(primary.getCurrentTextColor(), cta.getCurrentTextColor()));
        assertEquals(View.GONE, medium.findViewById(R.id.rating_bar).getVisibility());
        ImageView icon = medium.findViewById(R.id.icon);
        assertEquals(0xFF2E7D32, ((ColorDrawable) icon.getDrawable()).getColor());
        // The first paid message belongs to MEDIUM, the first ad shown in this test.
        assertEquals("admob-native-medium_Meta Audience Network_2100_USD_3", sent("OnNativeAdPaid").get(0));
        AdmobAdsHelper.HideNativeAds(1);
        assertEquals(View.GONE, medium.getVisibility());
        // The container stays visible while the small ad is still shown, and is hidden only once
        // neither template is showing.
        assertEquals(View.VISIBLE, container.getVisibility());
        AdmobAdsHelper.HideNativeAds(0);
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void nativeLoadsRunOneAtATimeAndAnUnfilledUnitIsRetriedWithoutHoldingUpTheOthers() {
        startAndInit();
        // Empty unit ids are skipped. Only one load is started synchronously, that of UNFILLED;
        // the others wait for its answer.
        AdmobAdsHelper.InitNativeAds(new String[] {"", UNFILLED, SMALL}, new String[] {"", MEDIUM});
        assertEquals(List.of("load " + UNFILLED), Host.logged("AdLoader"));
        Host.idle();
        // UNFILLED's failure does not stop the queue: SMALL fills type 0 and MEDIUM fills type 1.
        assertEquals(List.of("0", "1"), sent("OnNativeAdLoaded"));
        assertEquals(List.of("load " + UNFILLED, "load " + SMALL, "load " + MEDIUM),
                Host.logged("AdLoader").stream().filter(m -> m.startsWith("load ")).collect(Collectors.toList()));
        // UNFILLED is retried at about two seconds: not by 1.9 s, but by 2.1 s.
        Host.idleFor(Duration.ofMillis(1900));
        assertEquals(1, loads(UNFILLED));
        Host.idleFor(Duration.ofMillis(200));
        assertEquals(2, loads(UNFILLED));
    }

    @Test
    public void nativeAdArrivingAfterTheActivityIsDestroyedIsDroppedAndTheQueueGoesOn() {
        Host.start();
        ActivityController<UnityWithAdsActivity> restarted = Robolectric.buildActivity(UnityWithAdsActivity.class).setup();
        AdmobAdsHelper.Init(true, 30);
        Host.idle();
        AdmobAdsHelper.InitNativeAds(new String[] {SMALL}, new String[] {MEDIUM});
        // The activity is destroyed while loads are queued. SMALL's answer is dropped, the queue
        // still goes on to load MEDIUM, and no loaded message is sent.
        restarted.pause().stop().destroy();
        Host.idle();
        assertEquals(1, loads(MEDIUM));
        assertEquals(List.of(), sent("OnNativeAdLoaded"));
    }

    @Test
    public void nativeViewMadeInCodeRefreshesBeforeItsTemplateAndThenInflatesTheMediumOne() {
        Activity activity = startAndInit();
        // Built in code and loaded straight through AdLoader, outside the bridge's queue.
        AdmobNativeAdView made = new AdmobNativeAdView(activity);
        new AdLoader.Builder(activity, SMALL).forNativeAd(ad -> made.AddAd(ad, SMALL)).build()
                .loadAd(new AdRequest.Builder().build());
        Host.idle();
        made.ShowAd(SMALL);
        // RefreshAds, called before LazyInit, returns the unit of the ad it shows.
        assertEquals(SMALL, made.RefreshAds());
        made.LazyInit();
        // LazyInit inflates the medium template, which contains media_view.
        assertNotNull(made.findViewById(R.id.media_view));
    }

    @Test
    public void nativeTemplateCutsHeadlineAndCallToActionAndBindsAnAdWithoutCallToAction() {
        Activity activity = startAndInit();
        AdmobAdsHelper.InitNativeAds(new String[] {SMALL}, new String[] {NO_CTA});
        Host.idle();
        show(SMALL, 0);
        show(NO_CTA, 1);
        int small = R.id.gnt_small_native_ad;
        int medium = R.id.gnt_medium_native_ad;
        assertEquals("The Falling Ball: Endless", text(activity, small, R.id.primary));
        // The call-to-action is cut to its first 15 characters by the template.
        assertEquals("Install for fre", text(activity, small, R.id.cta));
        RatingBar rating = view(activity, small, R.id.rating_bar);
        assertEquals(View.VISIBLE, rating.getVisibility());
        assertEquals(4.5f, rating.getRating(), 0f);
        assertEquals("Read the news", text(activity, medium, R.id.primary));
        // With no call-to-action the button text is empty and the ad is still bound.
        assertEquals("", text(activity, medium, R.id.cta));
        assertEquals("Google Play", text(activity, medium, R.id.secondary));
        assertEquals("admob-native-no-cta_AdMob Network_400_USD_3", sent("OnNativeAdPaid").get(1));
    }

    @Test
    public void hiddenNativeAdIsKeptUntilClickedOrDueElseDestroyedAndItsUnitReloaded() throws Exception {
        Activity activity = startAndInit();
        AdmobAdsHelper.InitNativeAds(new String[] {SMALL}, new String[0]);
        Host.idle();
        show(SMALL, 0);
        AdmobAdsHelper.HideNativeAds(0);
        Host.idle();
        // With the refresh delay still at 30, a hidden ad that was not clicked stays ready and no
        // new load starts.
        assertTrue(AdmobAdsHelper.IsNativeAdsReady(SMALL, 0));
        assertEquals(1, loads(SMALL));
        // Kept in the pool once: a click now destroys it, and then nothing finds it.
        show(SMALL, 0);
        view(activity, R.id.gnt_small_native_ad, R.id.cta).performClick();
        AdmobAdsHelper.HideNativeAds(0);
        assertFalse(AdmobAdsHelper.IsNativeAdsReady(SMALL, 0));
        Host.idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("click " + SMALL, "destroy " + SMALL), Host.logged("NativeAd").stream()
                .filter(m -> m.matches("(click|destroy) .*")).collect(Collectors.toList()));
        // The click marks the ad: the hide destroys it, and the unit is reloaded once.
        assertEquals(2, loads(SMALL));
        // Shown past the delay: refreshed with no click, unless loads are manual.
        AdmobAdsHelper.SetDelayRefresh(0);
        show(SMALL, 0);
        // Thread.sleep lets real time pass between show and hide, so the shown time exceeds the
        // zero delay; idling the looper does not advance that time.
        Thread.sleep(5);
        AdmobAdsHelper.HideNativeAds(0);
        Host.idle();
        assertEquals(3, loads(SMALL));
        AdmobNativeAdController.SetManualLoad(true);
        show(SMALL, 0);
        Thread.sleep(5);
        AdmobAdsHelper.HideNativeAds(0);
        Host.idle();
        // In manual mode the ad is still destroyed on hide, but nothing reloads until
        // LoadNativeAds.
        assertFalse(AdmobAdsHelper.IsNativeAdsReady(SMALL, 0));
        AdmobAdsHelper.LoadNativeAds(0);
        Host.idle();
        assertEquals(4, loads(SMALL));
        // One paid message per distinct ad shown: three ads shown out of four loaded.
        assertEquals(3, sent("OnNativeAdPaid").size());
    }
}
