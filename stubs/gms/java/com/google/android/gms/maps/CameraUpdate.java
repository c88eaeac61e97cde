// Stand-in for the Google Maps class of the same name, written for this project from the app's
// calls; it is not Google's code.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move made by CameraUpdateFactory: either a target with a zoom, or bounds to fit with a
 * padding in pixels.
 */
public final class CameraUpdate {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    /** World width in dp at zoom 0. */
    private static final double WORLD_DP = 256.0;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera position after this update, for a map view of the given size in dp.
     */
    CameraPosition apply(float widthDp, float heightDp, float density) {
        if (bounds == null) {
            return new CameraPosition(target, clampZoom(zoom));
        }
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        double lngSpan = ne.longitude - sw.longitude;
        if (lngSpan < 0) {
            lngSpan += 360.0; // the bounds cross the 180th meridian
        }
        LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2.0, sw.longitude + lngSpan / 2.0);

        float paddingDp = padding / density;
        double fitWidth = Math.max(1.0, widthDp - 2 * paddingDp);
        double fitHeight = Math.max(1.0, heightDp - 2 * paddingDp);
        double lngFraction = lngSpan / 360.0;
        double latFraction = (mercatorY(ne.latitude) - mercatorY(sw.latitude)) / (2 * Math.PI);
        double fitted = MAX_ZOOM;
        if (lngFraction > 0) {
            fitted = Math.min(fitted, log2(fitWidth / WORLD_DP / lngFraction));
        }
        if (latFraction > 0) {
            fitted = Math.min(fitted, log2(fitHeight / WORLD_DP / latFraction));
        }
        return new CameraPosition(centre, clampZoom((float) fitted));
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
