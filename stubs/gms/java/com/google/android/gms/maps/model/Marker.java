// Stand-in for the Google Maps class of the same name, written for this project from the app's
// calls; it is not Google's code.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker shown on a map. equals is identity (inherited from Object): a marker equals only itself.
 */
public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> shownOn;

    /**
     * Public only so GoogleMap, in another package, can make one; the marker is taken out of
     * shownOn by remove().
     */
    public Marker(MarkerOptions options, List<Marker> shownOn) {
        this.options = options;
        this.shownOn = shownOn;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    /**
     * No info window is drawn by this stand-in.
     */
    public void showInfoWindow() {
    }

    public void remove() {
        shownOn.remove(this);
    }
}
