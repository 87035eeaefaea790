/*
 * Stand-in for the MessageForwardingService of Firebase's Unity plug-in, which is not served:
 * enqueueWork starts the service with the intent that it gets, and the service logs what it
 * is handed.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class MessageForwardingService extends Service {
    private static final String TAG = "MessageForwardingService";

    public static void enqueueWork(Context context, Intent intent) {
        Log.i(TAG, "enqueueWork " + intent);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand " + intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
