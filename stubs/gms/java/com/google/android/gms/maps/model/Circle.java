// Stand-in for the Google Maps class of the same name, written for this project from the app's
// calls; it is not Google's code.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A circle shown on a map.
 */
public final class Circle {
    private final CircleOptions options;
    private final List<Circle> shownOn;

    /**
     * Public only so GoogleMap, in another package, can make one.
     */
    public Circle(CircleOptions options, List<Circle> shownOn) {
        this.options = options;
        this.shownOn = shownOn;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }

    public void remove() {
        shownOn.remove(this);
    }
}
