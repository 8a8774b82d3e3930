/*
 * Lets the driver pass the shown order on to another driver by typing that driver's id. Submit
 * builds a model with the oper status, the typed id and the order's id, hands it to the host's
 * Callback, and closes the dialog.
 */
package com.dalretec.app.dalretec.views.dialog;

import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.utils.ReadFont;
import com.dalretec.app.dalretec.controls.utils.StatusConf;
import com.dalretec.app.dalretec.models.ModelGetOrder;
import com.dalretec.app.dalretec.models.ModelHaveOrder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_oper_order)
public class DialogOper extends BaseDialog {

    @FragmentArg
    protected ModelHaveOrder modelOrder;
    private ReadFont readFont;
    @ViewById
    protected TextView close;
    @ViewById(R.id.id_driver_oper)
    protected EditText idDriver;

    @AfterViews
    protected void oper() {
        readFont = new ReadFont(getActivity());
        // The close label is drawn with the icon font, so its text shows as a glyph.
        close.setTypeface(readFont.fontAwesome());
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Click
    protected void close() {
        dismiss();
    }

    @Click
    protected void submit() {
        ModelGetOrder modelGetOrder = new ModelGetOrder();
        modelGetOrder.setStatus(StatusConf.oper);
        // The text is sent as typed with no check, so an empty field sends an empty driver id.
        modelGetOrder.setDriverId(idDriver.getText().toString());
        modelGetOrder.setOrderId(modelOrder.getOrderId());
        callback.operOrder(modelGetOrder);
        // Closing through BaseDialog also clears the stored push input.
        dismiss();
    }
}
