// Stand-in for the Google Maps class of the same name, written for this project from the app's
// calls; it is not Google's code.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A line shown on a map.
 */
public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final List<Polyline> shownOn;

    /**
     * Public only so GoogleMap, in another package, can make one.
     */
    public Polyline(PolylineOptions options, List<Polyline> shownOn) {
        this.points = new ArrayList<LatLng>(options.points);
        this.color = options.color;
        this.shownOn = shownOn;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        shownOn.remove(this);
    }
}
