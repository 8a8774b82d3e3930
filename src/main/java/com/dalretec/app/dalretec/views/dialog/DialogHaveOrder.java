/*
 * Shows an incoming order with name, pickup, destination and fare, and lets the driver accept it,
 * reject it or hand it to someone else. While the dialog is open, a background thread runs the
 * reject timer. All three buttons stop that thread first. Accept and hand-over pass a model to the
 * host's Callback and close at once. Reject sends a request and waits for a success message on the
 * handler. The cancel model is shared by the timer and the reject request.
 */
package com.dalretec.app.dalretec.views.dialog;

import android.os.Message;
import android.view.Window;
import android.widget.TextView;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.asynctask.RejectOrder;
import com.dalretec.app.dalretec.controls.runnable.TimerReject;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;
import com.dalretec.app.dalretec.controls.utils.StatusConf;
import com.dalretec.app.dalretec.models.ModelCancelOrder;
import com.dalretec.app.dalretec.models.ModelGetOrder;
import com.dalretec.app.dalretec.models.ModelHaveOrder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_have_order)
public class DialogHaveOrder extends BaseDialog {

    @ViewById
    protected TextView name, address, destination, amount;
    @FragmentArg
    protected ModelHaveOrder modelOrder;
    /**
     * Gets its order id in haveOrder, and only when modelOrder is set. Otherwise both the timer
     * and the reject request receive a model without an id.
     */
    private ModelCancelOrder modelCancelOrder = new ModelCancelOrder();
    private Thread thread;

    @AfterViews
    protected void haveOrder() {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (modelOrder != null) {
            name.setText(modelOrder.getName());
            address.setText(modelOrder.getLocation());
            amount.setText(modelOrder.getOngkos());
            destination.setText(modelOrder.getDestination());
            // This copies the id into the cancel model used by both the timer and the reject
            // request.
            modelCancelOrder.setOrderId(modelOrder.getOrderId());
        }
        // The reject timer runs on its own thread, checking once a second from the time the
        // dialog opened until it has rejected. reject(), accept() and oper() interrupt it.
        timerReject = new TimerReject(System.currentTimeMillis(), getActivity(), handler, modelCancelOrder);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends as soon as the timer reports a rejection or the thread's interrupt
                // flag is set by stopTimer.
                while (!timerReject.isRejected() && !Thread.currentThread().isInterrupted()) {
                    timerReject.run();
                }
            }
        });
        thread.start();
    }

    private void stopTimer() {
        // The check guards calls made before haveOrder has started the thread, and calls made
        // after the thread has already ended.
        if (thread != null) {
            if (thread.isAlive()) {
                thread.interrupt();
            }
        }
    }

    @Click
    protected void reject() {
        stopTimer();
        // The dialog stays open here. It closes only when the handler receives success.
        new RejectOrder(getActivity(), handler, modelCancelOrder).execute();
    }

    @Click
    protected void accept() {
        stopTimer();
        ModelGetOrder modelGetOrder = new ModelGetOrder();
        // Unlike haveOrder, this reads modelOrder without a null check.
        modelGetOrder.setOrderId(modelOrder.getOrderId());
        modelGetOrder.setStatus(StatusConf.confirm);
        // The host receives the order with the confirm status. The dialog then closes, which also
        // clears the stored push.
        callback.getOrder(modelGetOrder);
        dismiss();
    }

    @Click
    protected void oper() {
        stopTimer();
        // The host opens the hand-over flow for this order after the dialog closes.
        callback.showOper(modelOrder);
        dismiss();
    }

    /**
     * Assigned in haveOrder and read by the background loop.
     */
    private TimerReject timerReject;

    @Override
    public boolean handleMessage(Message msg) {
        // After success closes the dialog, the message still reaches BaseDialog, so logout keeps
        // working.
        switch (msg.arg1) {
            case ConditionHandler.success:
                dismiss();
                break;
        }
        return super.handleMessage(msg);
    }
}
