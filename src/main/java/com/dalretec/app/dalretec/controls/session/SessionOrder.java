/*
 * Holds the active order's details in the "id_order" preferences file, with each setter committing
 * its own key at once. Coordinates and distance are stored as strings that default to "0", and the
 * date is stored as a long. clearOrder empties the file, after which getIdOrder returns null, and
 * UpdateLocation then sends a null order id.
 */
package com.dalretec.app.dalretec.controls.session;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionOrder {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public SessionOrder(Context context) {

        sharedPreferences = context.getSharedPreferences("id_order", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.commit();

    }

    public void setUrlImage(String urlImage) {
        editor.putString("url", urlImage);
        editor.commit();
    }

    public String getUrlImage() {
        return sharedPreferences.getString("url", null);
    }

    /**
     * Unboxes its argument, so passing null throws a NullPointerException.
     */
    public void setDate(Long date) {
        editor.putLong("date", date);
        editor.commit();
    }

    /**
     * The 0 default is autoboxed, so this never returns null; 0 means no date has been stored.
     */
    public Long getDate() {
        return sharedPreferences.getLong("date", 0);
    }

    public void setFrom(String from) {
        editor.putString("from", from);
        editor.commit();
    }

    public String getFrom() {
        return sharedPreferences.getString("from", null);
    }

    public void setTo(String to) {
        editor.putString("to", to);
        editor.commit();
    }

    public String getTo() {
        return sharedPreferences.getString("to", null);
    }

    /**
     * The value is kept as text, for example 2.5 becomes "2.5", and getDistance returns "0" when
     * nothing is stored.
     */
    public void setDistance(double distance) {
        editor.putString("distance", String.valueOf(distance));
        editor.commit();
    }

    public String getDistance() {
        return sharedPreferences.getString("distance", "0");
    }

    public String getNote() {
        return sharedPreferences.getString("note", null);
    }

    public void setNote(String note) {
        editor.putString("note", note);
        editor.commit();
    }

    /**
     * Null when no order is active; UpdateLocation sends it with every position, null included.
     */
    public String getIdOrder() {
        return sharedPreferences.getString("id_order", null);
    }

    public void setIdOrder(String idOrder) {
        editor.putString("id_order", idOrder);
        editor.commit();
    }

    /**
     * The customer name is stored under the key "name_driver", which getNameCustomer reads back.
     */
    public void setNameCustomer(String nameCustomer) {
        editor.putString("name_driver", nameCustomer);
        editor.commit();
    }

    public String getNameCustomer() {
        return sharedPreferences.getString("name_driver", null);
    }

    public void setOngkos(String ongkos) {
        editor.putString("ongkos", ongkos);
        editor.commit();
    }

    /**
     * The keys "lat" and "lng" live in this file, separate from the ones SessionLocation writes.
     */
    public void setLatCustomer(double lat) {
        editor.putString("lat", String.valueOf(lat));
        editor.commit();
    }

    public String getLatCustomer() {
        return sharedPreferences.getString("lat", "0");
    }

    public void setLngCustomer(double lng) {
        editor.putString("lng", String.valueOf(lng));
        editor.commit();
    }

    public String getLngCustomer() {
        return sharedPreferences.getString("lng", "0");
    }

    /**
     * The phone number is stored under "hp".
     */
    public void setPhone(String phone){
        editor.putString("hp",phone);
        editor.commit();
    }

    public String getPhone(){
        return sharedPreferences.getString("hp",null);
    }

    public String getOngkos() {
        return sharedPreferences.getString("ongkos", null);
    }

    /**
     * Removes every key, including id_order, url, date and the customer fields.
     */
    public void clearOrder() {
        editor.clear();
        editor.commit();
    }
}
