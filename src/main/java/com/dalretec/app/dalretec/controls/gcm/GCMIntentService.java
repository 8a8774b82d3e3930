/*
 * Handles push messages on the IntentService worker thread. A regular message carries a command
 * and a data string, and pushOption handles each new pair once. An order command shows a bare
 * notification, stores the order decoded from the data JSON in SessionHaveOrder, and opens
 * MainActivity_. Cancel and failed show a titled notification that opens MainActivity_ when
 * tapped. After any non-null command the intent is passed on with sendBroadcast. Both notification
 * paths post under id 0, so each new one replaces the last.
 */
package com.dalretec.app.dalretec.controls.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.session.SessionHaveOrder;
import com.dalretec.app.dalretec.controls.session.SessionOrder;
import com.dalretec.app.dalretec.models.ModelHaveOrder;
import com.dalretec.app.dalretec.views.activity.MainActivity_;

public class GCMIntentService extends IntentService {

    private SessionHaveOrder sessionHaveOrder;
    private SessionOrder sessionOrder;

    public GCMIntentService() {
        super("GCMIntentService");
    }

    /**
     * The last handled command and data joined together; null until the first non-null command is
     * handled.
     */
    private String inputPush;

    @Override
    protected void onHandleIntent(Intent intent) {
        sessionHaveOrder = new SessionHaveOrder(this);

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        try {
            if (extras != null) {
                if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    String command = extras.getString("command");
                    String data = intent.getStringExtra("data");
                    if (inputPush != null) {
                        // For command "cancel" and data "7" the key is "cancel7"; a repeat of that
                        // exact pair is skipped, while any other pair is handled and becomes the
                        // new key.
                        if (!(command + data).equals(inputPush)) {
                            //only handle a push that differs from the last one received, so that
                            //a push delivered twice is handled once
                            pushOption(command, data, intent);
                        }
                    } else {
                        pushOption(command, data, intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including exceptions and ignored message types, so the wakeful
            // hand-off for this intent is always completed.
            BroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    public void readNotif(String title, String message) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setContentTitle(title).setContentText(message);
        int icon = R.mipmap.gcm;
        // From Lollipop on, the icon is looked up by its resource name at runtime instead of by
        // the compiled constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Resources res = getApplicationContext().getResources();
            icon = res.getIdentifier("gcm", "mipmap", getApplicationContext().getPackageName());
        }
        builder.setSmallIcon(icon);
        builder.setAutoCancel(true);
        // Alternating off and on times in milliseconds: start at once, vibrate 100, pause 200,
        // vibrate 300.
        long pola[] = {0, 100, 200, 300};
        try {

            Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            if (v.hasVibrator()) {
                builder.setVibrate(pola);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setDefaults(Notification.DEFAULT_SOUND);
        Intent resultIntent = new Intent(this, MainActivity_.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity_.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        notificationManager.notify(0, builder.build());
    }

    private void pushOption(String command, String data, Intent intent) {
        // A null command is ignored completely: no notification, no broadcast and no change to the
        // dedupe key.
        if (command != null) {
            if (command.equals(MessageGcm.order)) {
                notifOrder();
                Gson gson = new Gson();
                // Data must be JSON that fits ModelHaveOrder; a parse error throws out to
                // onHandleIntent after the notification is shown, so the key update and broadcast
                // are skipped.
                ModelHaveOrder modelOrder = gson.fromJson(data, ModelHaveOrder.class);
                sessionHaveOrder.setHaveOrder(modelOrder);
                // The new-task flag is needed because a Service, not an Activity, starts the
                // screen.
                MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            } else if (command.equals(MessageGcm.cancel)) {
                readNotif("Order Cancel", "your order is canceled");
            } else if (command.equals(MessageGcm.failed)) {
                readNotif("Order Cancel", "your order is failed");
            }
            // Commands other than order, cancel and failed also reach here, so they update the key
            // and are broadcast without any notification.
            inputPush = command + data;
            sendBroadcast(intent);

        }
    }

    private void notifOrder() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.gcm);
        builder.setAutoCancel(true);
        long pola[] = {0, 100, 200, 300};
        try {

            Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            if (v.hasVibrator()) {
                builder.setVibrate(pola);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setDefaults(Notification.DEFAULT_SOUND);

        notificationManager.notify(0, builder.build());
    }

}
