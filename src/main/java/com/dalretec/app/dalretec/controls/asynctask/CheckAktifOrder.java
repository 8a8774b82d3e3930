/*
 * Restores a driver's active order from the server. doInBackground sends a GET to URL.activeOrder;
 * any exception is printed and turns into a null result, which onPostExecute ignores without a
 * toast. When the inner order reports a true status, its fields are copied into SessionOrder and
 * the handler receives orderAktif. Otherwise nothing is stored or sent.
 */
package com.dalretec.app.dalretec.controls.asynctask;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dalretec.app.dalretec.controls.connection.URL;
import com.dalretec.app.dalretec.controls.session.SessionOrder;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;
import com.dalretec.app.dalretec.models.ModelOrder;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

public class CheckAktifOrder extends BaseAsyncTask<ModelOrder> {
    private SessionOrder sessionOrder;
    public CheckAktifOrder(Activity context, Handler handler, ModelOrder model) {
        super(context, handler, model);
    }

    @Override
    protected ModelOrder doInBackground(ModelOrder... params) {
        ModelOrder modelOrder = null;
        try {
            // No media type is passed, because this GET sends no body (the first spring argument
            // is null).
            HttpHeaders httpHeaders = getSpringConnection().httpHeaders(getContext(), null);
            modelOrder = getSpringConnection().spring(null
                    , httpHeaders
                    , URL.activeOrder, HttpMethod.GET,ModelOrder.class,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the request threw.
        return  modelOrder;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(ModelOrder modelOrder) {
        progressDialog.dismiss();
        // Created for every result but written only in the active-order branch.
        sessionOrder = new SessionOrder(getContext());
        if (modelOrder!=null){
            // The order sits under getData(); the status tested next is the inner order's, not the
            // outer response's.
            ModelOrder order = modelOrder.getData();
            if (order.getStatusCode()){
                // active order
                sessionOrder.setIdOrder(order.getOrderId());
                sessionOrder.setDate(order.getDate());
                sessionOrder.setDistance(order.getJarak());
                sessionOrder.setLatCustomer(order.getPassengerLat());
                sessionOrder.setLngCustomer(order.getPassengerLng());
                sessionOrder.setFrom(order.getAddressPassenger());
                sessionOrder.setTo(order.getAddressDestination());
                // With no user object, the customer name, fare, photo and phone are not written.
                if (order.getUser()!=null){
                    sessionOrder.setNameCustomer(order.getUser().getName());
                    sessionOrder.setOngkos(order.getUser().getOngkos());
                    sessionOrder.setUrlImage(order.getUser().getPhoto());
                    sessionOrder.setPhone(order.getUser().getPhone());
                }
                // orderAktif is sent only after the session is filled, so the receiver can read the
                // restored order.
                Message message = new Message();
                message.arg1 = ConditionHandler.orderAktif;
                handler.sendMessage(message);
            }
        }
    }
}
