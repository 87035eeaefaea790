package com.norbenex;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.norbenex.admob.AdmobAdsHelper;
import com.norbenex.applovin.AppLovinAdsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The Unity host's part, run by hand (mvn -q test -Dtest=UnityHostExample): starts the activity
 * as Android does, makes the start-up calls of a game's scripts, runs the main looper and prints
 * every UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void start() {
        Robolectric.buildActivity(UnityWithAdsActivity.class).setup();
        System.out.println("UnityWithAdsActivity started");

        AdmobAdsHelper.Init(true, 30);
        AppLovinAdsHelper.Init(true, 30);
        shadowOf(getMainLooper()).idle();
        AdmobAdsHelper.InitNativeAds(new String[] {"admob-native-small"}, new String[] {"admob-native-medium"});
        AppLovinAdsHelper.InitNativeAds(new String[] {"applovin-native-small"}, new String[] {"applovin-native-medium"});
        ConsentInfoUpdator.UpdateConsentInfo();
        shadowOf(getMainLooper()).idle();

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("UnitySendMessage " + item.msg);
        }
    }
}
