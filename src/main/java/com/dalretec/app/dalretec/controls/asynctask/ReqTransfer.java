/*
 * Sends a transfer request by POSTing with no body to URL.reqTransfer and reports the outcome only
 * by toast, never through the handler. A true status shows the server's message with the sent
 * icon; a false status shows it with the error icon. An exception becomes an empty response
 * holding the exception text, so onPostExecute receives it as non-null and toasts that text. A
 * null result is toasted only when offline.
 */
package com.dalretec.app.dalretec.controls.asynctask;

import android.app.Activity;
import android.os.Handler;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.connection.URL;
import com.dalretec.app.dalretec.models.BaseModelResponse;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

public class ReqTransfer extends BaseAsyncTask<BaseModelResponse> {
    public ReqTransfer(Activity context, Handler handler, BaseModelResponse model) {
        super(context, handler, model);
    }

    @Override
    protected BaseModelResponse doInBackground(BaseModelResponse... params) {
        BaseModelResponse baseModelResponse;
        try {
            HttpHeaders httpHeaders = getSpringConnection()
                    .httpHeaders(getContext(), MediaType.APPLICATION_JSON);
            baseModelResponse = getSpringConnection()
                    .spring(null
                            , httpHeaders
                            , URL.reqTransfer, HttpMethod.POST,BaseModelResponse.class,null);

        } catch (Exception e) {
            baseModelResponse = new BaseModelResponse<>();
            e.printStackTrace();
            baseModelResponse.setMessage(e.getMessage());
        }
        return baseModelResponse;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(BaseModelResponse baseModelResponse) {
        progressDialog.dismiss();
        if (baseModelResponse!=null) {
            // Only the icon depends on the status; in both cases the text is the response's
            // message.
            int resID;
            if (baseModelResponse.getStatusCode()){
                resID = R.mipmap.sent;
            }
            else {
                resID = R.mipmap.eror;
            }
            toastOrder.toast(resID,baseModelResponse.getMessage());
        }
        else {
            if (!(checkConnection.isOnline())) {
                toastOrder.toast(R.mipmap.eror, noConnection);
            }
        }
    }

}
