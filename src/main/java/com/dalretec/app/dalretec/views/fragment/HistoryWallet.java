/*
 * Lists the driver's wallet history. Once the views are ready, a background task is started with
 * this fragment's handler. Its reply message carries the list, which is wrapped in a new adapter
 * and shown in the ListView. Other message codes fall through to BaseFragment.
 */
package com.dalretec.app.dalretec.views.fragment;

import android.os.Message;
import android.widget.ListView;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.asynctask.ServiceHistoryWallet;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;
import com.dalretec.app.dalretec.controls.utils.StatusBundle;
import com.dalretec.app.dalretec.models.ModelHistoryWallet;
import com.dalretec.app.dalretec.views.adapter.AdapterHistoryWallet;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_history_wallet)
public class HistoryWallet extends BaseFragment {

    @ViewById
    protected ListView wallet;

    @AfterViews
    protected void history() {
        // The result arrives later on the handler as arg1 historyWallet, with the list stored under
        // StatusBundle.historyWallet.
        new ServiceHistoryWallet(getActivity(), handler, null)
                .execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case ConditionHandler.historyWallet:
                // This is an unchecked cast. A message without this key yields a null list.
                ArrayList<ModelHistoryWallet> historyWalletArrayList = (ArrayList<ModelHistoryWallet>)
                        msg.getData().getSerializable(StatusBundle.historyWallet);
                setAdapterList(historyWalletArrayList);
                break;
        }
        // Calling super keeps the logout handling from BaseFragment.
        return super.handleMessage(msg);
    }

    private void setAdapterList(ArrayList<ModelHistoryWallet> historyWalletArrayList) {
        // Each historyWallet message replaces the previous adapter instead of updating it.
        AdapterHistoryWallet adapterHistoryWallet = new AdapterHistoryWallet(historyWalletArrayList);
        // Replacing the adapter makes the ListView drop the old rows and redraw from the new list.
        wallet.setAdapter(adapterHistoryWallet);
    }
}
