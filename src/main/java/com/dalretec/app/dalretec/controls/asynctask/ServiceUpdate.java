/*
 * Sends the current ModelUpdate as a JSON POST to the update endpoint on a background thread,
 * showing the inherited progress dialog while it runs and a toast with the server's message
 * afterwards. A null result, which SpringConnection returns when the REST call throws a
 * RestClientException, shows a toast only when the device is offline.
 */
package com.dalretec.app.dalretec.controls.asynctask;

import android.app.Activity;
import android.os.Handler;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.connection.URL;
import com.dalretec.app.dalretec.models.ModelUpdate;

import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

public class ServiceUpdate extends BaseAsyncTask<ModelUpdate>{

    public ServiceUpdate(Activity context, Handler handler, ModelUpdate model) {
        super(context, handler, model);
    }

    @Override
    protected ModelUpdate doInBackground(ModelUpdate... params) {
        ModelUpdate modelUpdate;
        try {

            modelUpdate = getSpringConnection().spring(getModel(),
                    getSpringConnection().httpHeaders(getContext(), MediaType.APPLICATION_JSON), URL.update,
                    HttpMethod.POST, ModelUpdate.class, null);

        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure becomes a model carrying only the exception message, so
            // onPostExecute still receives a non-null result and toasts that message.
            modelUpdate = new ModelUpdate();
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
        if (modelUpdate != null){
            int icon;
            if (modelUpdate.getStatusCode()){
                icon = R.mipmap.sent;
            }else {
                icon = R.mipmap.eror;
            }
            toastOrder.toast(icon, modelUpdate.getMessage());
        }else {
            if (!checkConnection.isOnline()){
                toastOrder.toast(R.mipmap.eror, noConnection);
            }
        }
    }
}
