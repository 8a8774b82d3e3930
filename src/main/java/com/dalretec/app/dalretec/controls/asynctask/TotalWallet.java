/*
 * Fetches the wallet total with a GET that carries only headers, then passes the data back to the
 * calling screen through the inherited Handler instead of showing it. A false status is toasted
 * with its message. A null result, produced when the REST call fails, shows a toast only while
 * offline.
 */
package com.dalretec.app.dalretec.controls.asynctask;

import android.app.Activity;
import android.os.Handler;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.connection.URL;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;
import com.dalretec.app.dalretec.controls.utils.StatusBundle;
import com.dalretec.app.dalretec.models.ModelWallet;

import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

public class TotalWallet extends BaseAsyncTask<ModelWallet>{

    public TotalWallet(Activity context, Handler handler, ModelWallet model) {
        super(context, handler, model);
    }

    @Override
    protected ModelWallet doInBackground(ModelWallet... params) {
        ModelWallet modelWallet;
        try {

            // A null model and a null map make SpringConnection build an entity from headers
            // alone, so no request body is sent.
            modelWallet = getSpringConnection().spring(null,
                    getSpringConnection().httpHeaders(getContext(), MediaType.APPLICATION_JSON), URL.total,
                    HttpMethod.GET, ModelWallet.class, null);

        } catch (Exception e) {
            e.printStackTrace();
            modelWallet = new ModelWallet();
            modelWallet.setMessage(e.getMessage());
        }
        return modelWallet;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage("waiting..");
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(ModelWallet modelWallet) {
        progressDialog.dismiss();
        if (modelWallet != null){
            if (modelWallet.getStatusCode()){
                // The receiver can tell this reply apart by arg1 and read the wallet data from the
                // bundle under the StatusBundle.wallet key.
                bundle.putSerializable(StatusBundle.wallet, modelWallet.getData());
                message.setData(bundle);
                message.arg1 = ConditionHandler.wallet;
                handler.sendMessage(message);
            }else {
                toastOrder.toast(R.mipmap.eror, modelWallet.getMessage());
            }
        }else {
            if (!checkConnection.isOnline()){
                toastOrder.toast(R.mipmap.eror, noConnection);
            }
        }
    }
}
