/*
 * Registers the device with Google Cloud Messaging on a background thread. Back on the UI thread,
 * it passes any non-empty registration id to a RegisterPushId task, with no handler for a reply.
 * An IOException during registration leaves the id null, so no task is started.
 */
package com.dalretec.app.dalretec.controls.gcm;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dalretec.app.dalretec.controls.asynctask.RegisterPushId;
import com.dalretec.app.dalretec.models.ModelPushId;

import java.io.IOException;

public class RegistrationCloud extends AsyncTask<Void,Void,String>{

    private final Activity context;
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private GoogleCloudMessaging googleCloudMessaging;

    public RegistrationCloud(Activity context){
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        String id = null;
        try {
            // The messaging instance is fetched lazily, on first use.
            if (googleCloudMessaging == null){
                googleCloudMessaging = GoogleCloudMessaging.getInstance(context);
            }
            id = googleCloudMessaging.register(SENDER_ID);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null && result.length() != 0){
            ModelPushId modelPushId = new ModelPushId();
            modelPushId.setPushId(result);
            new RegisterPushId(context, null, modelPushId).execute();
        }

    }
}
