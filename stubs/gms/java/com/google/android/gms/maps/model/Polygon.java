// Stand-in for the Google Maps class of the same name, written for this project from the app's
// calls; it is not Google's code.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon shown on a map.
 */
public final class Polygon {
    private final List<LatLng> points;
    private final List<Polygon> shownOn;

    /**
     * Public only so GoogleMap, in another package, can make one.
     */
    public Polygon(PolygonOptions options, List<Polygon> shownOn) {
        this.points = new ArrayList<LatLng>(options.points);
        this.shownOn = shownOn;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public void remove() {
        shownOn.remove(this);
    }
}
