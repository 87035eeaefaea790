/*
 * Stand-in for the Unity engine's UnityPlayer: the engine is not rebuilt here. It holds the
 * context that the player sets, and UnitySendMessage logs what would be delivered to the game's
 * scripts, under the tag "Unity", as "object.method: message".
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;

public class UnityPlayer {
    public static Context currentContext;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
