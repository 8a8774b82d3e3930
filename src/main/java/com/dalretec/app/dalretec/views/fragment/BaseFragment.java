/*
 * Base for fragments that react to background results. A Handler bound to this fragment delivers
 * messages to handleMessage. Subclasses handle their own codes there and then call this version,
 * so logout is still handled.
 */
package com.dalretec.app.dalretec.views.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.dalretec.app.dalretec.controls.utils.Callback;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;

import org.androidannotations.annotations.EFragment;

/**
 * Base for wallet fragments. Handler messages with arg1 logout log out, but only if the host
 * activity implements Callback.
 */
@EFragment
public class BaseFragment extends Fragment implements Handler.Callback {

    protected Handler handler = new Handler(this);
    /**
     * Null when the host does not implement Callback, which is why handleMessage checks it.
     */
    protected Callback callback;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case ConditionHandler.logout:
                if (callback != null) {
                    callback.callLogout();
                }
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
}
