/*
 * Reads the device's last known location from the GPS provider, then the network provider, and
 * keeps its latitude and longitude for the getters. It also records whether any provider was
 * enabled, so callers can show the settings dialog when none is. Call getLocation first: until
 * then the getters give 0.0 and false. When the context is a LocationListener, each enabled
 * provider also registers it for updates. showSettingAlert opens a dialog whose positive button
 * starts the system location settings screen.
 */
package com.dalretec.app.dalretec.controls.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

/**
 * Reads the device's fix from the enabled providers. A context that is a LocationListener is
 * registered for their updates, delivered on the main thread, so any thread may call getLocation.
 */
public class GpsTracker {

    /**
     * Passed to requestLocationUpdates as the minimum time, 60000 ms (one minute), and the minimum
     * distance, 10 metres, between updates.
     */
    private static final long MIN_TIME_UPDATES = 60000;
    private static final float MIN_DISTANCE_UPDATES = 10;
    /**
     * GPS comes first, so when both providers hold a last known location, the GPS one is returned.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationManager locationManager;
    private boolean canGetLocation = false;
    /**
     * These stay at 0.0 until a location is found, and keep the previous values when a later call
     * finds none.
     */
    private double latitude, longitude;

    public GpsTracker(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLocation() {
        Location location = null;
        // Reset on each call, so a provider turned off since the last call shows up here.
        canGetLocation = false;
        for (String provider : PROVIDERS) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            canGetLocation = true;
            // Only a context that is a listener gets continuous updates. Any other context gets
            // just the one-off last known location.
            if (context instanceof LocationListener) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_UPDATES, MIN_DISTANCE_UPDATES,
                        (LocationListener) context, Looper.getMainLooper());
            }
            // The first non-null result wins. For example, if GPS has no cached location but the
            // network provider has one, the network location is used.
            if (location == null) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        // With no location, null is returned and latitude and longitude keep their earlier values.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public void showSettingAlert() {
        new AlertDialog.Builder(context)
                .setTitle("Location")
                .setMessage("Location is off. Turn it on in the settings?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
