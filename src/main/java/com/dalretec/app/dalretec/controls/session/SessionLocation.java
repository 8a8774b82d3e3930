/*
 * Saves a Location's latitude and longitude as strings in the "location" preferences file, where
 * they stay until overwritten.
 */
package com.dalretec.app.dalretec.controls.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

public class SessionLocation {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public SessionLocation(Context context) {
        sharedPreferences = context.getSharedPreferences("location", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.commit();
    }

    public void setLatLng(Location location) {
        // String.valueOf keeps the full double, so 6.2 is stored as "6.2".
        editor.putString("lat", String.valueOf(location.getLatitude()));
        editor.putString("lng", String.valueOf(location.getLongitude()));
        editor.commit();
    }

    /**
     * The default is the string "0", so callers that parse it get 0.0 rather than a null before
     * any position is saved.
     */
    public String getLat() {
        return sharedPreferences.getString("lat", "0");
    }

    public String getLng() {
        return sharedPreferences.getString("lng", "0");
    }
}
