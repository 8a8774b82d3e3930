/*
 * Rejects an order by POSTing the cancel model as JSON to URL.rejectOrder. A thrown exception
 * becomes an empty ModelCancelOrder holding the exception text, so onPostExecute still receives a
 * non-null result. On a true status the handler receives success and the server's message is
 * toasted with the sent icon. Otherwise the message is toasted with the error icon, and a null
 * result is toasted only when offline.
 */
package com.dalretec.app.dalretec.controls.asynctask;

import android.app.Activity;
import android.os.Handler;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.connection.URL;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;
import com.dalretec.app.dalretec.models.ModelCancelOrder;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

public class RejectOrder extends BaseAsyncTask<ModelCancelOrder> {
    public RejectOrder(Activity context, Handler handler, ModelCancelOrder model) {
        super(context, handler, model);
    }

    @Override
    protected ModelCancelOrder doInBackground(ModelCancelOrder... params) {
        ModelCancelOrder modelOrderEntity;
        try {
            HttpHeaders httpHeaders = getSpringConnection()
                    .httpHeaders(getContext(), MediaType.APPLICATION_JSON);
            modelOrderEntity = getSpringConnection()
                    .spring(getModel()
                            , httpHeaders
                            , URL.rejectOrder, HttpMethod.POST,ModelCancelOrder.class,null);

        } catch (Exception e) {
            // Carries the exception text to onPostExecute in place of a server reply.
            modelOrderEntity = new ModelCancelOrder();
            e.printStackTrace();
            modelOrderEntity.setMessage(e.getMessage());
        }
        return modelOrderEntity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(ModelCancelOrder modelOrderEntity) {
        progressDialog.dismiss();
        if (modelOrderEntity!=null) {
            if (modelOrderEntity.getStatusCode()) {
                // reject order
                message.arg1 = ConditionHandler.success;

                // The handler gets success before the toast appears; no bundle is attached to this
                // message.
                handler.sendMessage(message);
                toastOrder.toast(R.mipmap.sent,modelOrderEntity.getMessage());
            }
            else {
                toastOrder.toast(R.mipmap.eror, modelOrderEntity.getMessage());
            }
        }
        else {
            if (!(checkConnection.isOnline())) {
                toastOrder.toast(R.mipmap.eror, noConnection);
            }
        }
    }

}
