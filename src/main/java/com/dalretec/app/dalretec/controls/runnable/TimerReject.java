package com.dalretec.app.dalretec.controls.runnable;

import android.app.Activity;
import android.os.Handler;

import com.dalretec.app.dalretec.controls.asynctask.RejectOrder;
import com.dalretec.app.dalretec.controls.session.SessionInputPush;
import com.dalretec.app.dalretec.models.ModelCancelOrder;

import java.util.Calendar;
import java.util.Date;

/**
 * Does one expiry check per call and never reschedules itself, so the caller must post it again to
 * keep checking.
 */
public class TimerReject implements Runnable {

    private final long timeOrderIn;
    private final Activity activity;
    private final Handler handler;
    private final ModelCancelOrder modelCancelOrder;
    private volatile boolean rejected = false;

    public TimerReject(long timeOrderIn, Activity activity, Handler handler, ModelCancelOrder modelCancelOrder) {
        this.timeOrderIn = timeOrderIn;
        this.activity = activity;
        this.handler = handler;
        this.modelCancelOrder = modelCancelOrder;
    }

    public boolean isRejected() {
        return rejected;
    }

    @Override
    public void run() {
        // The order expires 60000 ms (one minute) after timeOrderIn; an order at 1,000,000 ms
        // expires at 1,060,000 ms.
        long timeExp = timeOrderIn + 60000;
        Date timeOrderExp = new Date(timeExp);
        Date timeNow = new Date(Calendar.getInstance().getTimeInMillis());
        try {
            // reject the order once it is older than one minute
            if (timeNow.after(timeOrderExp)) {
                // The reject starts on the handler's (main) thread, as AsyncTask and its
                // ProgressDialog need.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        new RejectOrder(activity, handler, modelCancelOrder).execute();
                    }
                });
                rejected = true;
                // This empties the whole "push" preferences file, not only the stored push.
                new SessionInputPush(activity).clearPush();
            }
            // Blocks whichever thread runs this for one second after the check.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // Keeps the interrupt, so that the caller's loop stops.
            Thread.currentThread().interrupt();
        }
    }
}
