/*
 * Sets a dialog window to the strongest background dim.
 */
package com.dalretec.app.dalretec.views.dialog;

import android.app.Dialog;
import android.view.WindowManager;

public class WindowDialog {

    public int windowDialog(Dialog alertDialog) {

        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.dimAmount = 1.0f; // Dim level. 0.0 - no dim, 1.0 - completely opaque
        // The changed attributes only take effect once they are written back to the window.
        alertDialog.getWindow().setAttributes(lp);

        return 4;
    }
}
