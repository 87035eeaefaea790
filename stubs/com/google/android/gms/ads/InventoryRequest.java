/*
 * Part of the Google Mobile Ads stand-ins, not a class of the SDK: the load step shared by
 * AdLoader and the full-screen ads. It looks the unit up in the stand-in inventory and answers
 * later on the main looper, never inside the load call.
 */
package com.google.android.gms.ads;

import android.util.Log;

import java.util.function.Consumer;

import adservers.AdInventory;

final class InventoryRequest {
    private InventoryRequest() {}

    /** Logs under the caller's tag; exactly one of the two answers runs, later. */
    static void send(String tag, String unit, Consumer<AdInventory.Creative> onFill,
            Consumer<LoadAdError> onNoFill) {
        Log.i(tag, "load " + unit);
        AdInventory.Creative creative = AdInventory.find(unit);
        AdInventory.later(() -> {
            if (creative == null) {
                Log.i(tag, "failed to load " + unit + ": no fill");
                onNoFill.accept(LoadAdError.noFill(unit));
            } else {
                Log.i(tag, "loaded " + unit + " from " + creative.source);
                onFill.accept(creative);
            }
        });
    }
}
