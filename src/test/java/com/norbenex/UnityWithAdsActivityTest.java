/*
 * Runs the Unity host activity under Robolectric and checks what each step passes on. Each test
 * starts the activity through Host.start or an ActivityController, then drives one area:
 * lifecycle, input, new intents, consent or the advertising id. It compares what the player, the
 * SDK classes and UnitySendMessage logged against exact expected lists, so an extra, missing or
 * reordered call fails. Player calls are read under the tag "UnityPlayer". Most tests note that
 * log's size first and compare only what comes after it, because start-up has already logged
 * several entries.
 */
package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.MessageForwardingService;
import com.norbenex.admob.AdmobAdsHelper;
import com.norbenex.applovin.AppLovinAdsHelper;
import com.unity3d.player.PermissionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityWithAdsActivityTest {

    /**
     * Overrides the command-line hook to record mUnityPlayer as it stands while the hook runs and
     * to append " -batchmode". A test can then check both the hook's output and when the hook runs
     * relative to player creation.
     */
    public static class CommandLineActivity extends UnityWithAdsActivity {
        /**
         * Static, so the test reads it without keeping a reference into the hook; the test expects
         * null, meaning the hook runs before the player field is set.
         */
        static Object playerAtHook;

        @Override
        protected String updateUnityCommandLineArguments(String cmdLine) {
            playerAtHook = mUnityPlayer;
            return cmdLine + " -batchmode";
        }
    }

    /**
     * Player calls in call order; callers cut out their own part with subList.
     */
    private static List<String> player() {
        return Host.logged("UnityPlayer");
    }

    @Test
    public void startShowsPlayerInLayoutAndHandsActivityToBridgesAndSdks() {
        UnityWithAdsActivity activity = Host.start();
        View player = activity.getUnityPlayerConnection().getFrameLayout();
        assertEquals(activity.findViewById(R.id.unity_player_layout), player.getParent());
        // Exact lists of the mediation SDKs' privacy setters, read from their log tags; each is
        // called once during start-up with every flag set.
        assertEquals(List.of("setConsentStatus 1"), Host.logged("MBridgeSDK"));
        assertEquals(List.of("setGDPRStatus true v1.0.0", "setCCPAStatus true"), Host.logged("VunglePrivacySettings"));
        assertEquals(List.of("setUserConsent GDPR true", "setUserConsent CCPA true", "setUserConsent COPPA true"),
                Host.logged("BigoAdSdk"));
        assertEquals(List.of("setUserConsent true", "setCcpaUserConsent true"), Host.logged("MyTargetPrivacy"));

        AdmobAdsHelper.Init(true, 30);
        AppLovinAdsHelper.Init(true, 30);
        ConsentInfoUpdator.UpdateConsentInfo();
        Host.idle();
        // AdMob's OnInit carries an empty message, and the consent reply is the bare "|" because
        // nothing is stored; AppLovin's Init sends nothing by this point.
        assertEquals(List.of("VGame_NativeAdmob.OnInit: ", "ConsentInfoUpdator.OnCompleted: |"), Host.sent());
    }

    @Test
    public void onCreateStoresCommandLineHookResultAndFocusesPlayer() {
        // The "unity" extra is the command line the hook receives; the asserted extra is the
        // hook's return value stored back into the intent.
        Intent intent = new Intent().putExtra("unity", "-force-gles");
        // Checked after onCreate alone: once shown, a window out of touch mode focuses a view anyway.
        CommandLineActivity activity = Robolectric.buildActivity(CommandLineActivity.class, intent).create().get();
        assertEquals("-force-gles -batchmode", activity.getIntent().getStringExtra("unity"));
        // Null because the hook ran before mUnityPlayer was assigned.
        assertNull(CommandLineActivity.playerAtHook);
        assertTrue(activity.getUnityPlayerConnection().getFrameLayout().isFocused());
    }

    @Test
    public void lifecycleInputAndPermissionEventsReachPlayer() {
        ActivityController<UnityWithAdsActivity> controller = Robolectric.buildActivity(UnityWithAdsActivity.class).setup();
        UnityWithAdsActivity activity = controller.get();
        // Start-up opens the log with these three calls in this order; the size is taken after
        // them so that later checks see only the calls below.
        assertEquals(List.of("created", "onStart", "onResume"), player().subList(0, 3));
        int before = player().size();
        // onLowMemory reaches the player as the Critical trim level.
        activity.onLowMemory();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // ORIENTATION_LANDSCAPE is 2, hence "configurationChanged 2" below.
        controller.configurationChange(landscape);
        controller.windowFocusChanged(false);
        // KEYCODE_SPACE is 62. The ACTION_MULTIPLE event (action 2, KEYCODE_A 29) goes through
        // injectEvent, not onKeyDown, which gives "injectEvent 2 29".
        activity.onKeyDown(KeyEvent.KEYCODE_SPACE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
        activity.onKeyUp(KeyEvent.KEYCODE_SPACE, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A));
        MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 5, 0);
        activity.onTouchEvent(move);
        activity.onGenericMotionEvent(move);
        activity.requestPermissions(new PermissionRequest());
        activity.onRequestPermissionsResult(7, new String[] {"android.permission.CAMERA"}, new int[] {0});
        // The teardown must log pause, stop, destroy in that order, after every input call.
        controller.pause().stop().destroy();
        assertEquals(List.of("onTrimMemory Critical", "configurationChanged 2", "windowFocusChanged false",
                "onKeyDown 62", "onKeyUp 62", "injectEvent 2 29", "onTouchEvent 2", "onGenericMotionEvent 2",
                "addPermissionRequest", "permissionResponse 7 [android.permission.CAMERA] [0]",
                "onPause", "onStop", "destroy"), player().subList(before, player().size()));
    }

    @Test
    public void trimMemoryForwardsOnlyRunningLevels() {
        UnityWithAdsActivity activity = Host.start();
        int before = player().size();
        // Levels 5, 10 and 15 are the running levels (moderate, low, critical) and map to Medium,
        // High and Critical; 20 and above reach the player not at all.
        for (int level : new int[] {5, 10, 15, 20, 40, 60, 80}) {
            activity.onTrimMemory(level);
        }
        assertEquals(List.of("onTrimMemory Medium", "onTrimMemory High", "onTrimMemory Critical"),
                player().subList(before, player().size()));
    }

    @Test
    public void pushIntentIsForwardedToMessagingServiceAndPlayer() {
        ActivityController<UnityWithAdsActivity> controller = Robolectric.buildActivity(UnityWithAdsActivity.class).setup();
        Intent push = new Intent().setData(Uri.parse("app://push/1"))
                .putExtra("google.message_id", "m-1").putExtra("title", "Hi");
        controller.newIntent(push);

        // The push intent is expected to be copied to MessageForwardingService with the RECEIVE
        // action, its extras and its data.
        Intent forwarded = shadowOf(controller.get()).getNextStartedService();
        assertEquals(MessageForwardingService.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
        assertEquals("m-1", forwarded.getStringExtra("google.message_id"));
        assertEquals("Hi", forwarded.getStringExtra("title"));
        assertEquals(push.getData(), forwarded.getData());
        // The activity's own intent is replaced by the new one.
        assertEquals("m-1", controller.get().getIntent().getStringExtra("google.message_id"));
        String last = player().get(player().size() - 1);
        // Only a prefix and the data part are checked, since the rest of the logged text is the
        // intent's string form.
        assertTrue(last, last.startsWith("newIntent") && last.contains("dat=app://push/"));
    }

    @Test
    public void intentWithoutMessageIdIsNotForwardedAndOneWithoutExtrasIsDropped() {
        ActivityController<UnityWithAdsActivity> controller = Robolectric.buildActivity(UnityWithAdsActivity.class).setup();
        int before = player().size();
        // Extras without "google.message_id" mean no forwarding, but the intent is still stored
        // and passed to the player, adding one entry.
        controller.newIntent(new Intent().putExtra("message_id", "s-1"));
        assertNull(shadowOf(controller.get()).getNextStartedService());
        assertEquals("s-1", controller.get().getIntent().getStringExtra("message_id"));
        assertEquals(before + 1, player().size());

        // An intent with no extras at all is neither stored, passed to the player nor forwarded.
        controller.newIntent(new Intent("bare"));
        assertEquals("s-1", controller.get().getIntent().getStringExtra("message_id"));
        assertEquals(before + 1, player().size());
        assertNull(shadowOf(controller.get()).getNextStartedService());
    }

    @Test
    public void unloadedPlayerSendsTaskToBack() {
        UnityWithAdsActivity activity = Host.start();
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void firstFrameClearsSplashScreenFlag() {
        // Set true first, so the check proves that OnUnityFirstFrame clears the flag rather than
        // finding it false already.
        UnityWithAdsActivity.keepSlashScreenOn = true;
        UnityWithAdsActivity.OnUnityFirstFrame();
        assertFalse(UnityWithAdsActivity.keepSlashScreenOn);
    }

    @Test
    public void storedConsentIsSentAtOnceThenWithAdditionalConsentAfterUpdate() {
        UnityWithAdsActivity activity = Host.start();
        // Stored under the IAB TCF preference keys. The purpose string is sent at once from
        // UpdateConsentInfo; after the looper runs, a second reply joins it to the
        // additional-consent string with "|", giving "1101|2~7".
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("IABTCF_PurposeConsents", "1101").putString("IABTCF_AddtlConsent", "2~7").commit();
        ConsentInfoUpdator.UpdateConsentInfo();
        assertEquals(List.of("1101"), Host.sent("ConsentInfoUpdator.OnCompleted"));
        Host.idle();
        assertEquals(List.of("1101", "1101|2~7"), Host.sent("ConsentInfoUpdator.OnCompleted"));
    }

    @Test
    public void consentWithoutStoredStringsLogsFormErrorAndSendsSeparatorOnly() {
        Host.start();
        ConsentInfoUpdator.UpdateConsentInfo();
        // Nothing is sent at once when no purpose string is stored, unlike the "1101" reply in the
        // test above.
        assertEquals(List.of(), Host.sent());
        Host.idle();
        assertEquals(List.of("|"), Host.sent("ConsentInfoUpdator.OnCompleted"));
        // Exactly one line is logged under the updater's tag, the form error this test's name
        // refers to.
        assertEquals(1, Host.logged("ConsentInfoUpdator").size());
    }

    @Test
    public void advertisingIdOffMainThreadIsStable() throws InterruptedException {
        Host.start();
        String[] ids = new String[2];
        // The id is read twice on a worker thread; both reads must be non-empty and equal.
        Thread worker = new Thread(() -> {
            ids[0] = GaidHelper.getGAID();
            ids[1] = GaidHelper.getGAID();
        });
        worker.start();
        worker.join();
        assertNotEquals("", ids[0]);
        assertEquals(ids[0], ids[1]);
    }

    @Test
    public void advertisingIdOnMainThreadIsEmptyAndLogged() {
        Host.start();
        // On the main thread the getter returns "" and logs "getGAID error" once.
        assertEquals("", GaidHelper.getGAID());
        assertEquals(List.of("getGAID error"), Host.logged("GaidHelper"));
    }
}
