/*
 * Loads the wallet history with a GET to URL.history using JSON headers, replacing an exception
 * with an empty model that carries its text. On a true status the returned array of entries is
 * copied into an ArrayList and placed in the inherited bundle for the handler. A false status
 * toasts the server's message, and a null result is toasted as no connection only when offline.
 */
package com.dalretec.app.dalretec.controls.asynctask;

import android.app.Activity;
import android.os.Handler;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.connection.URL;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;
import com.dalretec.app.dalretec.controls.utils.StatusBundle;
import com.dalretec.app.dalretec.models.ModelHistoryWallet;

import java.util.ArrayList;
import java.util.Arrays;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/**
 * Fetches the wallet history and hands it to the handler under StatusBundle.historyWallet, with
 * arg1 historyWallet.
 */
public class ServiceHistoryWallet extends BaseAsyncTask<ModelHistoryWallet> {
    public ServiceHistoryWallet(Activity context, Handler handler, ModelHistoryWallet model) {
        super(context, handler, model);
    }

    @Override
    protected ModelHistoryWallet doInBackground(ModelHistoryWallet... params) {
        ModelHistoryWallet modelWalletEntity;
        try {
            HttpHeaders httpHeaders = getSpringConnection()
                    .httpHeaders(getContext(), MediaType.APPLICATION_JSON);
            modelWalletEntity = getSpringConnection()
                    .spring(null
                            , httpHeaders
                            , URL.history, HttpMethod.GET,ModelHistoryWallet.class,null);

        } catch (Exception e) {
            e.printStackTrace();
            modelWalletEntity = new ModelHistoryWallet();
            modelWalletEntity.setMessage(e.getMessage());
        }
        return modelWalletEntity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(ModelHistoryWallet modelWalletEntity) {
        progressDialog.dismiss();
        if (modelWalletEntity!=null) {
            if (modelWalletEntity.getStatusCode()) {
                // getData() here yields an array; copying it into an ArrayList keeps the order, so
                // three entries become a three-element list in the same sequence, a type
                // putSerializable accepts.
                ArrayList<ModelHistoryWallet> modelHistoryWallets =
                        new ArrayList<ModelHistoryWallet>(Arrays.asList(modelWalletEntity.getData()));
                // The receiver reads the list under this key, and arg1 historyWallet tells it
                // which key to read.
                bundle.putSerializable(StatusBundle.historyWallet,modelHistoryWallets);

                message.setData(bundle);
                message.arg1 = ConditionHandler.historyWallet;

                handler.sendMessage(message);
            }
            else {
                toastOrder.toast(R.mipmap.eror, modelWalletEntity.getMessage());
            }
        }
        else {
            if (!(checkConnection.isOnline())) {
                toastOrder.toast(R.mipmap.eror, noConnection);
            }
        }
    }

}
