/*
 * Stand-in for Google Play services, which no package registry here serves: a plain replacement
 * with only the members that the app calls.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
