/* Stand-in for the Unity engine's permission request, which the host passes on to the player. */
package com.unity3d.player;

public class PermissionRequest {
}
