/*
 * Controlled only through the static start and stop helpers, which send explicit Intents naming
 * this class.
 */
package com.evdeza.papa.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** Runs alongside the main screen (started and stopped with it); there is no background work for it here. */
public class RequestService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, RequestService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, RequestService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so this service can only be started and stopped.
        return null;
    }
}
