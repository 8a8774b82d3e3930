/*
 * Logs the user in by POSTing the model given to the constructor as JSON to URL.urlLogin. On a
 * true status the access token and the returned user data are stored in the session, and the
 * handler receives login. On a false status the server's message is toasted. A null result is
 * toasted as no connection only when offline.
 */
package com.dalretec.app.dalretec.controls.asynctask;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.connection.URL;
import com.dalretec.app.dalretec.controls.session.SessionLogin;
import com.dalretec.app.dalretec.controls.session.SessionUser;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;
import com.dalretec.app.dalretec.models.ModelLogin;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

public class Login extends BaseAsyncTask<ModelLogin> {
    public Login(Activity context, Handler handler, ModelLogin model) {
        super(context, handler, model);
    }

    @Override
    protected ModelLogin doInBackground(ModelLogin... params) {
        // Created up front so the catch block has an object to hold the exception text; if spring
        // throws, this otherwise empty object is returned.
        ModelLogin loginEntity = new ModelLogin();
        try {
            HttpHeaders httpHeaders = getSpringConnection().httpHeaders(getContext(), MediaType.APPLICATION_JSON);
            // The body is getModel(), the model given to the constructor; the params passed to
            // execute are not read.
            loginEntity = getSpringConnection()
                    .spring(getModel()
                            , httpHeaders
                            , URL.urlLogin, HttpMethod.POST,ModelLogin.class,null);

        } catch (Exception e) {
            e.printStackTrace();
            loginEntity.setMessage(e.getMessage());
        }
        return loginEntity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(ModelLogin loginEntity) {
        progressDialog.dismiss();
        if (loginEntity!=null) {
            if (loginEntity.getStatusCode()) {
                SessionLogin sessionLogin = new SessionLogin(getContext());
                SessionUser sessionUser = new SessionUser(getContext());
                // The token and user are saved before the handler message, so the receiver of login
                // already sees a logged-in session.
                sessionLogin.setTokenLogin(loginEntity.getData().getAccessToken());
                // The whole returned data object is stored as the user, the same object that
                // supplied the token.
                sessionUser.setUser(loginEntity.getData());
                Message message = new Message();
                Bundle bundle = new Bundle();
                // The "data" entry set to "login" is the only payload sent with login.
                bundle.putString("data","login");

                message.setData(bundle);
                message.arg1 = ConditionHandler.login;

                handler.sendMessage(message);
            }
            else {
                toastOrder.toast(R.mipmap.eror, loginEntity.getMessage());
            }
        }
        else {
            if (!(checkConnection.isOnline())) {
                toastOrder.toast(R.mipmap.eror, noConnection);
            }
        }
    }
}
