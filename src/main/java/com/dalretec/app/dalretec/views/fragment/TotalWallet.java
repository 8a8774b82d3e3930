/*
 * Shows the wallet totals and offers a transfer request. When the views are ready, a background
 * task fetches the wallet. Its reply on the handler fills the three text views. The transfer
 * button starts another task that reports to the same handler.
 */
package com.dalretec.app.dalretec.views.fragment;

import android.os.Message;
import android.widget.TextView;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.asynctask.ReqTransfer;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;
import com.dalretec.app.dalretec.controls.utils.StatusBundle;
import com.dalretec.app.dalretec.models.ModelWallet;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_total_wallet)
public class TotalWallet extends BaseFragment {

    @ViewById
    protected TextView grand, credit, bonus;

    @AfterViews
    protected void total() {
        // The full package name is needed because this fragment class has the same simple name as
        // the task it starts.
        new com.dalretec.app.dalretec.controls.asynctask.TotalWallet(
                getActivity(), handler, null).execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case ConditionHandler.wallet:
                // The wallet arrives as arg1 wallet under StatusBundle.wallet.
                ModelWallet modelWallet = (ModelWallet)
                        msg.getData().getSerializable(StatusBundle.wallet);
                setDataWallet(modelWallet);
                break;
        }
        // Calling super keeps the logout handling from BaseFragment.
        return super.handleMessage(msg);
    }

    private void setDataWallet(ModelWallet modelWallet) {
        // Each label is filled from a differently named model field: credit from the kredit value
        // and bonus from the saldo value.
        grand.setText(modelWallet.getGrand());
        credit.setText(modelWallet.getKredit());
        bonus.setText(modelWallet.getSaldo());
    }

    @Click
    protected void submit() {
        // The transfer request carries no model. Its reply reaches this handler, which acts only
        // on arg1 wallet and on BaseFragment's logout.
        new ReqTransfer(getActivity(), handler, null).execute();
    }
}
