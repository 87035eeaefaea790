/*
 * Stand-in for Google Mobile Ads' ResponseInfo: says which ad source filled a loaded ad, through
 * its loaded adapter's AdapterResponseInfo.
 */
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final AdapterResponseInfo loadedAdapterResponseInfo;

    public ResponseInfo(String adSourceName) {
        loadedAdapterResponseInfo = new AdapterResponseInfo(adSourceName);
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }
}
