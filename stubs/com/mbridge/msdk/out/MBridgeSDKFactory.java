/* Stand-in for Mintegral's SDK factory: it hands out the one MBridgeSDK, which keeps the consent. */
package com.mbridge.msdk.out;

public class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }
}
