/*
 * Logs out by POSTing with no body to URL.logout. Only a true status clears the stored token and
 * sends logout to the handler. A false status, a null result, or an exception (printed, then null)
 * leaves the token in place and shows nothing.
 */
package com.dalretec.app.dalretec.controls.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.dalretec.app.dalretec.controls.connection.URL;
import com.dalretec.app.dalretec.controls.session.SessionLogin;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;
import com.dalretec.app.dalretec.models.BaseModelResponse;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

public class Logout extends BaseAsyncTask<BaseModelResponse> {
    public Logout(Activity context, Handler handler, BaseModelResponse model) {
        super(context, handler, model);
    }

    @Override
    protected BaseModelResponse doInBackground(BaseModelResponse... params) {
        BaseModelResponse baseModelResponse = null;
        try {
            // No media type is passed, because no body is sent.
            HttpHeaders httpHeaders = getSpringConnection().httpHeaders(getContext(), null);
            baseModelResponse = getSpringConnection()
                    .spring(null
                            , httpHeaders
                            , URL.logout, HttpMethod.POST,BaseModelResponse.class,null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseModelResponse;
    }

    @Override
    protected void onPreExecute() {
        // Replaces the dialog built by the base constructor with one reading "Waiting...";
        // onPostExecute dismisses this replacement.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Waiting...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(BaseModelResponse baseModelResponse) {
        progressDialog.dismiss();
        if (baseModelResponse!=null) {
            if (baseModelResponse.getStatusCode()) {
                SessionLogin sessionLogin = new SessionLogin(getContext());
                sessionLogin.clearToken();
                Message message = new Message();
                // logout matches what handleError sends after clearing the token on a 401.
                message.arg1 = ConditionHandler.logout;

                handler.sendMessage(message);
            }
        }
    }
}
