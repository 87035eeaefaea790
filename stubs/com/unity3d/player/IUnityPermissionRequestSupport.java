/* Stand-in for the Unity engine's interface of a host that takes the game's permission requests. */
package com.unity3d.player;

public interface IUnityPermissionRequestSupport {
    void requestPermissions(PermissionRequest request);
}
