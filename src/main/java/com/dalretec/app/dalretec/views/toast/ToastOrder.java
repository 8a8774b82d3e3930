package com.dalretec.app.dalretec.views.toast;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretec.app.dalretec.R;

/**
 * Shows a short toast centred vertically, with an icon and a message, built from toast_layout.
 */
public class ToastOrder {
    private final Context context;
    private final LayoutInflater layoutInflater;
    private final Activity activity;

    /**
     * Constructs a new ToastOrder instance.
     *
     * @param context        The context whose application context creates the toast
     * @param layoutInflater The LayoutInflater used to inflate the toast view layout
     * @param activity       The activity creating the toast
     */
    public ToastOrder(Context context, LayoutInflater layoutInflater, Activity activity) {
        this.context = context;
        this.layoutInflater = layoutInflater;
        this.activity = activity;
    }

    /**
     * Displays toast notification.
     *
     * @param resource Drawable resource ID of the icon to be displayed in the toast.
     * @param text Text message to be displayed in the toast.
     */
    public void toast(int resource, String text) {
        // If the activity has no view with this ID, the parent is null, so the layout is inflated
        // unattached and its own root becomes the toast view.
        View layout = layoutInflater.inflate(R.layout.toast_layout, activity.findViewById(R.id.layoutToast));
        // Both lookups must find their views, or the setters below throw.
        ImageView icon = layout.findViewById(R.id.imageToast);
        TextView textView = layout.findViewById(R.id.textToast);

        icon.setImageResource(resource);
        textView.setText(text);

        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
