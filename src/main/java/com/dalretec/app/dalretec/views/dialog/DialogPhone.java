/*
 * Offers to phone or text the given number. Each action opens another app with the number filled
 * in, then closes the dialog.
 */
package com.dalretec.app.dalretec.views.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.widget.TextView;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.utils.ReadFont;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_phone)
public class DialogPhone extends BaseDialog {

    @FragmentArg
    protected String phone;
    private ReadFont readFont;
    @ViewById
    protected TextView close, call, message;

    @AfterViews
    protected void phone() {
        readFont = new ReadFont(getActivity());
        close.setTypeface(readFont.fontAwesome());
        call.setTypeface(readFont.fontAwesome());
        message.setTypeface(readFont.fontAwesome());
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Click
    protected void close() {
        dismiss();
    }

    @Click
    protected void call() {

        // ACTION_DIAL opens the dialer with the number filled in. The user still has to place the
        // call.
        Intent dialer = new Intent(Intent.ACTION_DIAL);
        dialer.setData(Uri.parse("tel:" + phone));
        startActivity(dialer);

        dismiss();
    }

    @Click
    protected void message() {

        Intent sms = new Intent(Intent.ACTION_VIEW);
        // The sms scheme opens a messaging app addressed to the number, with no message body set.
        sms.setData(Uri.parse("sms:" + phone));
        startActivity(sms);

        dismiss();
    }
}
