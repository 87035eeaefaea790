/*
 * Hosts the Unity player inside the main_view layout and starts the ad and consent helpers at
 * creation. It forwards lifecycle, memory, focus, permission, key and touch events to the player.
 * Push-message intents are handed to Firebase's forwarding service before Unity gets them.
 */
package com.norbenex;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.firebase.messaging.MessageForwardingService;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.my.target.common.MyTargetPrivacy;
import com.unity3d.player.IUnityPermissionRequestSupport;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.IUnityPlayerSupport;
import com.unity3d.player.PermissionRequest;
import com.unity3d.player.UnityPlayerForActivityOrService;
import com.norbenex.admob.AdmobAdsHelper;
import com.norbenex.applovin.AppLovinAdsHelper;
import com.vungle.ads.VunglePrivacySettings;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.ConsentOptions;

public class UnityWithAdsActivity extends Activity implements IUnityPlayerLifecycleEvents, IUnityPermissionRequestSupport, IUnityPlayerSupport {
  private static final String TAG = "UnityWithAdsActivity";
  /**
   * Starts true and is cleared only by OnUnityFirstFrame.
   */
  static boolean keepSlashScreenOn = true;

  protected UnityPlayerForActivityOrService mUnityPlayer;

  public static void OnUnityFirstFrame() { keepSlashScreenOn = false; }

  protected void onCreate(Bundle savedInstance) {
    // Drops any player left from an earlier creation before a new one is built.
    if (mUnityPlayer != null) {
      mUnityPlayer.destroy();
      mUnityPlayer = null;
    }

    // Must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstance);
    // The "unity" extra passes through an overridable hook and is written back before the player
    // is built, so the player sees the result. Here the hook returns it unchanged.
    String strUnityCMDLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
    getIntent().putExtra("unity", strUnityCMDLine);
    mUnityPlayer = new UnityPlayerForActivityOrService(this, this);
    setContentView(R.layout.main_view);

    FrameLayout playerFrameLayout = findViewById(R.id.unity_player_layout);
    // The player's view sits inside unity_player_layout and takes focus, so key events reach it.
    playerFrameLayout.addView(mUnityPlayer.getFrameLayout());
    mUnityPlayer.getFrameLayout().requestFocus();

    AppLovinAdsHelper.Init(this);
    AdmobAdsHelper.Init(this);
    // Registers this activity for later ConsentInfoUpdator.UpdateConsentInfo calls, which read it.
    ConsentInfoUpdator.SetMainActivity(this);

    SetPrivacy();
  }

  /**
   * Gives each ad network a fixed affirmative consent value. It does not use the result that
   * ConsentInfoUpdator reports.
   */
  private void SetPrivacy() {
    MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(this, 1);
    VunglePrivacySettings.setGDPRStatus(true, "v1.0.0");
    VunglePrivacySettings.setCCPAStatus(true);
    BigoAdSdk.setUserConsent(this, ConsentOptions.GDPR, true);
    BigoAdSdk.setUserConsent(this, ConsentOptions.CCPA, true);
    BigoAdSdk.setUserConsent(this, ConsentOptions.COPPA, true);
    MyTargetPrivacy.setUserConsent(true);
    MyTargetPrivacy.setCcpaUserConsent(true);
  }

  public UnityPlayerForActivityOrService getUnityPlayerConnection() {
    return this.mUnityPlayer;
  }

  public void onUnityPlayerQuitted() {}



  protected void onNewIntent(Intent intent) {

    Bundle extras = intent.getExtras();
    // An intent without extras returns here, so it is neither stored with setIntent nor passed to
    // the player.
    if (extras == null) {
      return;
    }
    String from = extras.getString(EXTRA_FROM);
    // EXTRA_FROM and EXTRA_MESSAGE_ID_KEY name the same key. An intent with "google.message_id" is
    // forwarded. One with only "message_id" is not, because "from" stays null.
    boolean hasMessageId = (from != null);
    String messageId = extras.getString(EXTRA_MESSAGE_ID_KEY);
    if (messageId == null) {
      messageId = extras.getString(EXTRA_MESSAGE_ID_KEY_SERVER);
    }

    // Forward push messages to Firebase
    if (hasMessageId && messageId != null) {
      Intent forwardIntent = new Intent(this, MessageForwardingService.class);
      forwardIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
      // The copy keeps every extra and the data URI and uses the RECEIVE action, so the service
      // gets the message as delivered.
      forwardIntent.putExtras(intent);
      forwardIntent.setData(intent.getData());
      MessageForwardingService.enqueueWork(this, forwardIntent);
    }

    // Replaces the stored intent, so later getIntent calls return this one.
    setIntent(intent);
    mUnityPlayer.newIntent(intent);
  }

  public void onUnityPlayerUnloaded()
  {
    // Sends the task to the background instead of finishing the activity.
    moveTaskToBack(true);
  }

  protected String updateUnityCommandLineArguments(String cmdLine)
  {
    return cmdLine;
  }

  protected void onDestroy()
  {
    // The player is destroyed before the activity finishes tearing down.
    mUnityPlayer.destroy();
    super.onDestroy();
  }

  protected void onStop()
  {
    super.onStop();
    mUnityPlayer.onStop();
  }

  protected void onStart()
  {
    super.onStart();
    mUnityPlayer.onStart();
  }

  protected void onPause()
  {
    super.onPause();
    mUnityPlayer.onPause();
  }

  protected void onResume()
  {
    super.onResume();
    mUnityPlayer.onResume();
  }

  public void onLowMemory()
  {
    super.onLowMemory();
    // System low-memory calls map to the Critical level.
    mUnityPlayer.onTrimMemory(UnityPlayerForActivityOrService.MemoryUsage.Critical);
  }

  public void onTrimMemory(int nLevel)
  {
    super.onTrimMemory(nLevel);
    // Other levels are not forwarded.
    switch (nLevel)
    {
      // Moderate maps to Medium, Low to High, and Critical to Critical.
      case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
        mUnityPlayer.onTrimMemory(UnityPlayerForActivityOrService.MemoryUsage.Medium);
        break;
      case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
        mUnityPlayer.onTrimMemory(UnityPlayerForActivityOrService.MemoryUsage.High);
        break;
      case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
        mUnityPlayer.onTrimMemory(UnityPlayerForActivityOrService.MemoryUsage.Critical);
    }
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    mUnityPlayer.configurationChanged(newConfig);
  }

  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    mUnityPlayer.windowFocusChanged(hasFocus);
  }

  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // Only multi-key events go straight to the player. Other actions go through super, which calls
    // onKeyDown and onKeyUp, and those also forward to the player.
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
      return mUnityPlayer.injectEvent(event);
    }
    return super.dispatchKeyEvent(event);
  }

  public void requestPermissions(PermissionRequest permissionRequest)
  {
    // The request is queued on the player. The system answer comes back through
    // onRequestPermissionsResult.
    mUnityPlayer.addPermissionRequest(permissionRequest);
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    mUnityPlayer.permissionResponse(this, requestCode, permissions, grantResults);
  }

  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    // Key, touch and generic motion events all go to the player's frame layout, which decides
    // whether they were handled.
    return mUnityPlayer.getFrameLayout().onKeyUp(keyCode, event);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return mUnityPlayer.getFrameLayout().onKeyDown(keyCode, event);
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    return mUnityPlayer.getFrameLayout().onTouchEvent(event);
  }

  public boolean onGenericMotionEvent(MotionEvent event)
  {
    return mUnityPlayer.getFrameLayout().onGenericMotionEvent(event);
  }
  /**
   * Has the same value as EXTRA_MESSAGE_ID_KEY, so both lookups in onNewIntent read the same key
   * first.
   */
  private static final String EXTRA_FROM = "google.message_id";

  private static final String EXTRA_MESSAGE_ID_KEY = "google.message_id";
  private static final String EXTRA_MESSAGE_ID_KEY_SERVER = "message_id";
}
