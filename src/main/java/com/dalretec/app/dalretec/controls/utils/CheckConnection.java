/*
 * Reports whether the device has network access by asking Android's connectivity service for the
 * active network, using the context given at construction.
 */
package com.dalretec.app.dalretec.controls.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckConnection {

    private final Context context;

    public CheckConnection(Context context) {
        this.context = context;
    }

    public boolean isOnline (){
        boolean isOnline = false;
        // A null context makes the method return false instead of throwing.
        if ( context != null ) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // Null means no active network; a link still connecting already counts as online.
            if( netInfo != null && netInfo.isConnectedOrConnecting() ){
                isOnline = true;
            }
        }
        return isOnline;
    }

}
