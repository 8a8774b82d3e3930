/*
 * Stores the logged-in user's profile from a ModelLogin in the "user" preferences file; each
 * getter returns null before setUser has run and after clearUser.
 */
package com.dalretec.app.dalretec.controls.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalretec.app.dalretec.models.ModelLogin;

public class SessionUser {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public SessionUser(Context context){
        sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.commit();
    }

    public String getUrlImage(){
        return sharedPreferences.getString("url_image",null);
    }

    public String getNameUser(){
        return sharedPreferences.getString("name_user",null);
    }

    public String getPhone(){
        return sharedPreferences.getString("hp",null);
    }

    public String getIdUser(){
        return sharedPreferences.getString("id",null);
    }

    public String getShare(){return sharedPreferences.getString("share",null);}

    /**
     * All five fields go out in one commit, so they are written together.
     */
    public void setUser(ModelLogin modelLogin){
        editor.putString("url_image", modelLogin.getPicture());
        editor.putString("name_user", modelLogin.getName());
        // The driver id from ModelLogin is stored under "id", which getIdUser returns.
        editor.putString("id",modelLogin.getDriverId());
        editor.putString("hp", modelLogin.getHp());
        editor.putString("share",modelLogin.getShare());
        editor.commit();
    }

    /**
     * Empties the whole "user" file, so every getter then returns null.
     */
    public void clearUser(){
        editor.clear();
        editor.commit();
    }
}
