/*
 * Stand-in for Google Play services, which no package registry here serves: a plain replacement
 * with only the members that the app calls.
 */
package com.google.android.gms.maps;

public class UiSettings {

    private boolean compassEnabled = true;
    private boolean mapToolbarEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
