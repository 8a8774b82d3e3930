/*
 * Keeps a single push string in the "push" preferences file; getPush returns null until
 * setInputPush runs, and again after clearPush.
 */
package com.dalretec.app.dalretec.controls.session;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionInputPush {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public SessionInputPush(Context context) {
        sharedPreferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.commit();
    }


    public void setInputPush(String push) {
        editor.putString("push", push);
        editor.commit();
    }

    public String getPush() {
        return sharedPreferences.getString("push", null);
    }

    /**
     * Clears every key in the file; TimerReject calls this when it rejects an order.
     */
    public void clearPush() {
        editor.clear();
        editor.commit();
    }
}
