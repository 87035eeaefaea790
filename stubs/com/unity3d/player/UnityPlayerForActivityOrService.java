/*
 * Stand-in for the Unity engine's player: the engine is not rebuilt here. Its view is a plain
 * FrameLayout that takes key, touch and motion input; every call it gets is logged under the tag
 * "UnityPlayer", so that a run shows what the activity hands on.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.Arrays;

/**
 * Imitates the Unity player that a host activity drives: the constructor stores the context in
 * UnityPlayer.currentContext and builds a focusable view, and each lifecycle, configuration,
 * intent, key and permission call only logs under "UnityPlayer", unlike Unity, whose player runs
 * and renders the game. The view reports every key, touch and motion event as handled.
 */
public class UnityPlayerForActivityOrService {
    private static final String TAG = "UnityPlayer";

    public enum MemoryUsage { Medium, High, Critical }

    private final FrameLayout frameLayout;

    public UnityPlayerForActivityOrService(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        UnityPlayer.currentContext = context;
        frameLayout = new PlayerView(context);
        frameLayout.setFocusable(true);
        frameLayout.setFocusableInTouchMode(true);
        Log.i(TAG, "created");
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public void onStart() { Log.i(TAG, "onStart"); }

    public void onResume() { Log.i(TAG, "onResume"); }

    public void onPause() { Log.i(TAG, "onPause"); }

    public void onStop() { Log.i(TAG, "onStop"); }

    public void destroy() { Log.i(TAG, "destroy"); }

    public void onTrimMemory(MemoryUsage memoryUsage) { Log.i(TAG, "onTrimMemory " + memoryUsage); }

    public void configurationChanged(Configuration configuration) { Log.i(TAG, "configurationChanged " + configuration.orientation); }

    public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }

    public void newIntent(Intent intent) { Log.i(TAG, "newIntent " + intent); }

    public boolean injectEvent(KeyEvent event) {
        Log.i(TAG, "injectEvent " + event.getAction() + " " + event.getKeyCode());
        return true;
    }

    public void addPermissionRequest(PermissionRequest request) { Log.i(TAG, "addPermissionRequest"); }

    public void permissionResponse(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "permissionResponse " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    private static class PlayerView extends FrameLayout {
        PlayerView(Context context) {
            super(context);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            Log.i(TAG, "onKeyDown " + keyCode);
            return true;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            Log.i(TAG, "onKeyUp " + keyCode);
            return true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Log.i(TAG, "onTouchEvent " + event.getActionMasked());
            return true;
        }

        @Override
        public boolean onGenericMotionEvent(MotionEvent event) {
            Log.i(TAG, "onGenericMotionEvent " + event.getActionMasked());
            return true;
        }
    }
}
