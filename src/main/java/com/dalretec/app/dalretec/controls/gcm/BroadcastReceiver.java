package com.dalretec.app.dalretec.controls.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the cloud messages and hands each to GCMIntentService, holding a wake lock until the
 * service calls completeWakefulIntent.
 */
public class BroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName service = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
        startWakefulService(context, new Intent(intent).setComponent(service));
    }
}
