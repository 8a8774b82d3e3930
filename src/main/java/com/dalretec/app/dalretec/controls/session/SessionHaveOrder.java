/*
 * Stores the fields of one order from a ModelHaveOrder in the "order" preferences file and reads
 * them back one by one; each getter returns null until setHaveOrder has run, or after clear.
 */
package com.dalretec.app.dalretec.controls.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalretec.app.dalretec.models.ModelHaveOrder;

public class SessionHaveOrder {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public SessionHaveOrder(Context context) {
        sharedPreferences = context.getSharedPreferences("order", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.commit();
    }

    /**
     * All five keys go out in one commit, so they are written together rather than one at a time.
     */
    public void setHaveOrder(ModelHaveOrder modelHaveOrder){
        // The model's ongkos value is stored under "amount", which is the key getAmount reads.
        editor.putString("amount", modelHaveOrder.getOngkos());
        editor.putString("name", modelHaveOrder.getName());
        editor.putString("location", modelHaveOrder.getLocation());
        editor.putString("id", modelHaveOrder.getOrderId());
        editor.putString("destination", modelHaveOrder.getDestination());
        editor.commit();
    }

    public String getAmount(){
        return sharedPreferences.getString("amount",null);
    }

    public String getName(){
        return sharedPreferences.getString("name",null);
    }

    public String getLocation(){
        return sharedPreferences.getString("location",null);
    }

    public String getId(){
        return sharedPreferences.getString("id",null);
    }

    public String getDestination(){
        return sharedPreferences.getString("destination", null);
    }

    /**
     * Removes every key in the "order" file, not only the ones setHaveOrder writes.
     */
    public void clear(){
        editor.clear();
        editor.commit();
    }
}
