/*
 * Shows each wallet history entry as one list row, with its date, its amount and a colored status.
 * getView inflates a fresh row on every call and looks up its four views into shared fields.
 * setData and setStatus then fill that row through those fields, so they must run after the
 * lookups in the same getView call. The row id is simply the list position.
 */
package com.dalretec.app.dalretec.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.models.ModelHistoryWallet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AdapterHistoryWallet extends BaseAdapter {

    /**
     * The adapter keeps this list reference without copying it, and reads size and items straight
     * from it.
     */
    private final ArrayList<ModelHistoryWallet> modelHistoryWallets;
    /**
     * These hold the views of the row currently being built. They are overwritten on each getView
     * call, so they are only valid during that call.
     */
    private TextView date, amount, status;
    private ImageView imageStatus;

    public AdapterHistoryWallet(ArrayList<ModelHistoryWallet> modelHistoryWallets) {
        this.modelHistoryWallets = modelHistoryWallets;
    }

    @Override
    public int getCount() {
        return modelHistoryWallets.size();
    }

    @Override
    public Object getItem(int position) {
        return modelHistoryWallets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is never reused, so scrolling
        // creates a view per shown item.
        View view = inflater.inflate(R.layout.adapter_history, parent, false);

        date = view.findViewById(R.id.date);
        amount = view.findViewById(R.id.amount);
        status = view.findViewById(R.id.status);

        imageStatus = view.findViewById(R.id.status_image);

        setData(modelHistoryWallets.get(position), parent.getContext());

        return view;
    }

    private void setData(ModelHistoryWallet modelHistoryWallet, Context context) {
        // The create date is in epoch milliseconds. Month names and hours follow the default
        // locale and time zone.
        String dateFormat = "MMMM dd, yyyy | HH:mm";
        date.setText(new SimpleDateFormat(dateFormat).format(modelHistoryWallet.getCreateDate()));
        // The text comes from the bid value, not from a separate amount field.
        amount.setText(modelHistoryWallet.getBid());
        setStatus(modelHistoryWallet, context);
    }

    private void setStatus(ModelHistoryWallet modelHistoryWallet, Context context) {
        int color;
        // The match ignores case, so "KREDIT" and "Kredit" both take this branch, while "debit" or
        // any other text takes the else branch.
        if (modelHistoryWallet.getStatus().toLowerCase().equals("kredit")) {
            imageStatus.setImageResource(R.mipmap.kredit);
            color = context.getResources().getColor(R.color.red);
        } else {
            imageStatus.setImageResource(R.mipmap.debit);
            color = context.getResources().getColor(R.color.green);
        }
        status.setTextColor(color);
        status.setText(modelHistoryWallet.getStatus());
    }
}
