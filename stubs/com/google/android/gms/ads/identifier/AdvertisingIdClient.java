/*
 * Stand-in for Google Play services' AdvertisingIdClient: gives one advertising id per install, a
 * random UUID kept in a private preferences file of the stand-in. Like the real call, it refuses
 * to run on the main thread.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public final class AdvertisingIdClient {
    private static final String TAG = "AdvertisingIdClient";
    private static final String PREFERENCES = "stand_in_advertising_id";
    private static final String KEY_ID = "id";

    private AdvertisingIdClient() {}

    public static Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.w(TAG, "getAdvertisingIdInfo called on the main thread");
            throw new IllegalStateException("getAdvertisingIdInfo must not be called on the main thread");
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id;
        synchronized (AdvertisingIdClient.class) {
            id = preferences.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString(KEY_ID, id).commit();
                Log.i(TAG, "created advertising id " + id);
            }
        }
        Log.i(TAG, "getAdvertisingIdInfo: " + id);
        return new Info(id);
    }

    /** The advertising id of this install. */
    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
