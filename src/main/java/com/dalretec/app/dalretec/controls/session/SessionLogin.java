/*
 * Holds the login token in the "token" preferences file; UpdateLocation schedules position uploads
 * only when getToken returns non-null.
 */
package com.dalretec.app.dalretec.controls.session;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionLogin {


    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public SessionLogin(Context context){

        sharedPreferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.commit();

    }

    public void setTokenLogin(String token){
        editor.putString("token", token);
        editor.commit();
    }

    public String getToken(){
        return sharedPreferences.getString("token",null);
    }

    /**
     * Empties the whole file, so getToken returns null afterwards.
     */
    public void clearToken(){
        editor.clear();
        editor.commit();
    }
}
