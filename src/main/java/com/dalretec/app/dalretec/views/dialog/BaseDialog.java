/*
 * Base for dialog fragments that talk to their host activity. A Handler bound to this fragment
 * delivers its messages to handleMessage, which subclasses extend.
 */
package com.dalretec.app.dalretec.views.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;

import com.dalretec.app.dalretec.controls.session.SessionInputPush;
import com.dalretec.app.dalretec.controls.utils.Callback;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;

import org.androidannotations.annotations.EFragment;

/**
 * Base for order dialogs. Handler messages with arg1 logout log out through the host's Callback,
 * and every dismiss clears the stored push input.
 */
@EFragment
public class BaseDialog extends DialogFragment implements Handler.Callback {

    /**
     * Remains null when the host activity does not implement Callback.
     */
    Callback callback;
    protected Handler handler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case ConditionHandler.logout:
                callback.callLogout();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof Callback) {
            callback = (Callback) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        new SessionInputPush(getActivity()).clearPush();
    }
}
