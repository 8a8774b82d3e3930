/*
 * Registers the push id held in the model by POSTing it as JSON to URL.registerPush, with no
 * progress dialog because onPreExecute is not overridden. A null result or a false status starts a
 * fresh task with the same handler and model whenever a login token is stored. There is no count
 * or delay, so attempts continue until one succeeds or the token is gone.
 */
package com.dalretec.app.dalretec.controls.asynctask;

import android.app.Activity;
import android.os.Handler;

import com.dalretec.app.dalretec.controls.connection.URL;
import com.dalretec.app.dalretec.controls.session.SessionLogin;
import com.dalretec.app.dalretec.models.ModelPushId;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

public class RegisterPushId extends BaseAsyncTask<ModelPushId> {
    public RegisterPushId(Activity context, Handler handler, ModelPushId model) {
        super(context, handler, model);
    }

    @Override
    protected ModelPushId doInBackground(ModelPushId... params) {
        ModelPushId pushId = null;
        try {
            HttpHeaders httpHeaders = getSpringConnection().httpHeaders(getContext(), MediaType.APPLICATION_JSON);
            pushId = getSpringConnection()
                    .spring(getModel()
                            , httpHeaders
                            , URL.registerPush, HttpMethod.POST,ModelPushId.class,null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushId;
    }

    @Override
    protected void onPostExecute(ModelPushId modelPushId) {
        if (modelPushId==null || modelPushId.getStatusCode()==false){
            SessionLogin sessionLogin = new SessionLogin(getContext());
            if (sessionLogin.getToken()!=null){
                // A new instance is needed because an AsyncTask can execute only once.
                new RegisterPushId(getContext(), handler, getModel()).execute();
            }
        }
    }

}
