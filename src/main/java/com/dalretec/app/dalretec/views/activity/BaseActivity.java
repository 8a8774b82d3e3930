/*
 * Gives screens a shared Handler whose messages are routed by their arg1 code, plus default no-op
 * implementations of the Callback methods. A logout message and callLogout both lead to logout,
 * which does nothing here, so each subclass decides what logging out means. showOper opens the
 * operation dialog for an order.
 */
package com.dalretec.app.dalretec.views.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.dalretec.app.dalretec.controls.utils.Callback;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;
import com.dalretec.app.dalretec.models.ModelGetOrder;
import com.dalretec.app.dalretec.models.ModelHaveOrder;
import com.dalretec.app.dalretec.views.dialog.DialogOper_;

import org.androidannotations.annotations.EActivity;

@EActivity
public class BaseActivity extends AppCompatActivity implements Handler.Callback, Callback {

    /**
     * Built with this activity as its callback, so messages sent to it reach handleMessage;
     * subclasses hand it to background tasks that reply through it.
     */
    protected Handler handler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        // Messages are routed by arg1, not what. Subclasses handle their own codes first and then
        // call this method, so logout still logs out.
        switch (msg.arg1) {
            // logout request
            case ConditionHandler.logout:
                logout();
                break;
            default:
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage as well.
        return false;
    }

    protected void logout() {

    }

    @Override
    public void inOrder() {

    }

    @Override
    public void callLogout() {
        logout();
    }

    @Override
    public void getOrder(ModelGetOrder modelGetOrder) {

    }

    @Override
    public void operOrder(ModelGetOrder modelGetOrder) {

    }

    @Override
    public void showOper(ModelHaveOrder modelHaveOrder) {
        DialogOper_.builder().modelOrder(modelHaveOrder).build().show(getSupportFragmentManager(), null);
    }

}
