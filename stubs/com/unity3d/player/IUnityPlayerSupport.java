/* Stand-in for the Unity engine's interface of a host that hands out its player. */
package com.unity3d.player;

public interface IUnityPlayerSupport {
    UnityPlayerForActivityOrService getUnityPlayerConnection();
}
