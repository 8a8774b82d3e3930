/*
 * Shared base for the app's background requests. The constructor builds a progress dialog, a
 * connectivity checker, the no-connection text and a toast helper from the Activity. It also
 * creates a SpringConnection and registers this object as its error handler. Subclasses override
 * doInBackground to call getSpringConnection().spring(...) with the stored model. They read the
 * result in onPostExecute and report to the caller through the handler, with arg1 set to a
 * ConditionHandler value and any payload in the inherited bundle.
 */
package com.dalretec.app.dalretec.controls.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.connection.ErrorMessage;
import com.dalretec.app.dalretec.controls.connection.SpringConnection;
import com.dalretec.app.dalretec.controls.session.SessionLogin;
import com.dalretec.app.dalretec.controls.utils.CheckConnection;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;
import com.dalretec.app.dalretec.controls.utils.HandleError;
import com.dalretec.app.dalretec.models.BaseModelResponse;
import com.dalretec.app.dalretec.views.toast.ToastOrder;

/**
 * T is both the parameter type and the result type; progress is Void, so no progress updates are
 * published.
 */
public class BaseAsyncTask<T> extends AsyncTask<T, Void, T> implements HandleError {
    private final SpringConnection<T> springConnection;
    protected ProgressDialog progressDialog;
    protected CheckConnection checkConnection;
    protected String noConnection;
    protected final Handler handler;
    private T model;
    private final Activity context;
    protected ToastOrder toastOrder;
    /**
     * Each task has one message and one bundle; Android lets a task execute only once, so these
     * are never reused across runs.
     */
    protected Message message = new Message();
    protected Bundle bundle = new Bundle();

    public Activity getContext() {
        return context;
    }

    public T getModel() {
        return model;
    }

    public SpringConnection<T> getSpringConnection() {
        return springConnection;
    }

    /**
     * With a null context the dialog, checker, no-connection text and toast helper stay null, so
     * subclasses that show the dialog or a toast need a real Activity.
     */
    public BaseAsyncTask(Activity context, Handler handler, T model) {
        this.context = context;
        if (context!=null){
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("waiting..");
            progressDialog.setCancelable(false);

            checkConnection = new CheckConnection(context);
            noConnection = context.getString(R.string.no_connection);
            toastOrder = new ToastOrder(context,context.getLayoutInflater(),context);
        }
        this.handler = handler;
        this.model = model;
        springConnection = new SpringConnection<>();
        // Registering here lets failures reported by the connection reach handleError on this
        // task.
        getSpringConnection().setOnHandlerError(this);
    }

    @Override
    protected T doInBackground(T... params) {
        // The default result is null, so a subclass that does not override this gets null in
        // onPostExecute.
        return null;
    }

    @Override
    public void handleError(BaseModelResponse responseEntity) {
        // Only the exact text "401 Unauthorized" clears the stored token and sends logout, and
        // only when a handler exists. Any other message becomes an error toast, shown on the main
        // thread, since this runs on doInBackground's thread.
        if(responseEntity.getMessage().equals(ErrorMessage.unauthorized)){
            if (handler!=null){
                SessionLogin sessionLogin = new SessionLogin(getContext());
                sessionLogin.clearToken();
                Message message = new Message();
                message.arg1 = ConditionHandler.logout;
                handler.sendMessage(message);
            }
        }
        else {
            final String text = responseEntity.getMessage();
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toastOrder.toast(R.mipmap.eror, text);
                }
            });
        }
    }

}
