/*
 * Updates an order's status by POSTing the model as JSON to URL.updateStatus. After a true status,
 * the branch depends on the status sent in the request model. A confirm copies the returned order
 * into SessionOrder and sends success; any other status sends transactionOK without touching the
 * session. A false status toasts the server's message, and a null result is toasted as no
 * connection only when offline. An exception becomes an empty model holding its text.
 */
package com.dalretec.app.dalretec.controls.asynctask;

import android.app.Activity;
import android.os.Handler;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.connection.URL;
import com.dalretec.app.dalretec.controls.session.SessionOrder;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;
import com.dalretec.app.dalretec.controls.utils.StatusConf;
import com.dalretec.app.dalretec.models.ModelGetOrder;
import com.dalretec.app.dalretec.models.ModelOrder;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

public class ServiceTransaction extends BaseAsyncTask<ModelGetOrder> {
    public ServiceTransaction(Activity context, Handler handler, ModelGetOrder model) {
        super(context, handler, model);
    }

    @Override
    protected ModelGetOrder doInBackground(ModelGetOrder... params) {
        ModelGetOrder modelGetOrder;
        try {
            HttpHeaders httpHeaders = getSpringConnection()
                    .httpHeaders(getContext(), MediaType.APPLICATION_JSON);
            modelGetOrder = getSpringConnection()
                    .spring(getModel()
                            , httpHeaders
                            , URL.updateStatus, HttpMethod.POST,ModelGetOrder.class,null);

        } catch (Exception e) {
            // Holds the exception text so onPostExecute gets a non-null result.
            modelGetOrder = new ModelGetOrder();
            e.printStackTrace();
            modelGetOrder.setMessage(e.getMessage());
        }
        return modelGetOrder;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(ModelGetOrder modelGetOrder) {
        progressDialog.dismiss();
        // Created for every result but written only when a confirm succeeds.
        SessionOrder sessionOrder = new SessionOrder(getContext());
        if (modelGetOrder!=null) {
            if (modelGetOrder.getStatusCode()) {
                // The status comes from the request model, not the response, so the branch follows
                // what was asked for.
                String status = getModel().getStatus();
                // equals is called on the sent status, so the request model needs a non-null
                // status here.
                if (status.equals(StatusConf.confirm)){
                    // On a confirm the order is read from the response's data, and its user object
                    // is read for name, phone, fare and photo without a check, so a confirm
                    // response needs one.
                    ModelOrder order = modelGetOrder.getData();
                    sessionOrder.setIdOrder(order.getOrderId());
                    sessionOrder.setTo(order.getAddressDestination());
                    sessionOrder.setFrom(order.getAddressPassenger());
                    sessionOrder.setDate(order.getDate());
                    sessionOrder.setLatCustomer(order.getPassengerLat());
                    sessionOrder.setLngCustomer(order.getPassengerLng());
                    sessionOrder.setNameCustomer(order.getUser().getName());
                    // Unlike the active-order restore, a confirm also stores the order's note.
                    sessionOrder.setNote(order.getNote());
                    sessionOrder.setPhone(order.getUser().getPhone());
                    sessionOrder.setOngkos(order.getUser().getOngkos());
                    sessionOrder.setUrlImage(order.getUser().getPhoto());
                    sessionOrder.setDistance(order.getJarak());
                    // success marks a confirm. Every other status sends transactionOK, with the
                    // same shared message.
                    message.arg1 = ConditionHandler.success;

                }
                else {
                    message.arg1 = ConditionHandler.transactionOK;
                }

                handler.sendMessage(message);
            }
            else {
                toastOrder.toast(R.mipmap.eror, modelGetOrder.getMessage());
            }
        }
        else {
            if (!(checkConnection.isOnline())) {
                toastOrder.toast(R.mipmap.eror, noConnection);
            }
        }
    }

}
