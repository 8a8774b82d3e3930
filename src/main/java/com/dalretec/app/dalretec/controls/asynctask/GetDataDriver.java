/*
 * Fetches the driver profile with a GET to URL.dataDriver using JSON headers. A thrown exception
 * becomes an empty ModelUpdate carrying the exception text, so onPostExecute handles it in the
 * status branch rather than the null branch. On success only the inner data object goes to the
 * handler. On a false status the message is toasted, and a null result is toasted only when
 * offline.
 */
package com.dalretec.app.dalretec.controls.asynctask;

import android.app.Activity;
import android.os.Handler;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.connection.URL;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;
import com.dalretec.app.dalretec.controls.utils.StatusBundle;
import com.dalretec.app.dalretec.models.ModelUpdate;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/**
 * Loads the driver profile and hands it to the handler as a Serializable under StatusBundle.data,
 * with arg1 data.
 */
public class GetDataDriver extends BaseAsyncTask<ModelUpdate> {

    public GetDataDriver(Activity context, Handler handler, ModelUpdate model) {
        super(context, handler, model);
    }

    @Override
    protected ModelUpdate doInBackground(ModelUpdate... params) {
        ModelUpdate modelUpdate;
        try {
            HttpHeaders httpHeaders = getSpringConnection()
                    .httpHeaders(getContext(), MediaType.APPLICATION_JSON);
            modelUpdate = getSpringConnection()
                    .spring(null
                            , httpHeaders
                            , URL.dataDriver
                            , HttpMethod.GET,ModelUpdate.class,null);

        } catch (Exception e) {
            modelUpdate = new ModelUpdate();
            e.printStackTrace();
            modelUpdate.setMessage(e.getMessage());
        }
        return modelUpdate;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(ModelUpdate modelUpdate) {
        progressDialog.dismiss();
        if (modelUpdate!=null) {
            if (modelUpdate.getStatusCode()) {
                // Uses the inherited bundle and message, created once for this task.
                bundle.putSerializable(StatusBundle.data,modelUpdate.getData());

                message.setData(bundle);
                message.arg1 = ConditionHandler.data;

                handler.sendMessage(message);
            }
            else {
                toastOrder.toast(R.mipmap.eror, modelUpdate.getMessage());
            }
        }
        else {
            // A null result while online shows nothing.
            if (!(checkConnection.isOnline())) {
                toastOrder.toast(R.mipmap.eror, noConnection);
            }
        }
    }
}
