/*
 * Stand-in for Google Play services, which no package registry here serves: a plain replacement
 * with only the members that the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws nothing, but keeps the markers and the camera position it is given.
 */
public class GoogleMap {

    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;
    private boolean myLocationEnabled;

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public CameraUpdate getCamera() {
        return camera;
    }
}
