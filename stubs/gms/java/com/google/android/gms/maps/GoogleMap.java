// Stand-in for the Google Maps class of the same name, written for this project from the app's
// calls; it is not Google's code.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A map that draws nothing: it keeps what is added to it and where its camera is. Camera changes
 * are reported to the camera listener later on the main thread, never inside the call; my-location
 * fixes come from Android's LocationManager once enabled.
 */
public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private static final long LOCATION_INTERVAL_MS = 1000;
    /** View size in dp assumed while the map view has not been laid out. */
    private static final float DEFAULT_WIDTH_DP = 360f;
    private static final float DEFAULT_HEIGHT_DP = 640f;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private final List<Polygon> polygons = new ArrayList<Polygon>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), CameraUpdate.MIN_ZOOM);
    /** The map's view, set by SupportMapFragment; used for its size. */
    View view;

    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationListener;
    private OnMapLongClickListener longClickListener;
    private OnCameraChangeListener cameraListener;

    private LocationListener locationListener;

    GoogleMap(Context context) {
        this.context = context;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Moves the camera at once; the camera listener hears of it in a later main-thread message.
     */
    public void animateCamera(CameraUpdate update) {
        float density = 1f;
        float widthDp = DEFAULT_WIDTH_DP;
        float heightDp = DEFAULT_HEIGHT_DP;
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (metrics != null && metrics.density > 0) {
                density = metrics.density;
            }
        }
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            widthDp = view.getWidth() / density;
            heightDp = view.getHeight() / density;
        }
        camera = update.apply(widthDp, heightDp, density);
        final CameraPosition moved = camera;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener != null) {
                    cameraListener.onCameraChange(moved);
                }
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * true starts GPS and network updates (a missing or forbidden provider is skipped) and, in a
     * later main-thread message, passes on the newest last known fix; false stops the updates.
     */
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager manager = context == null ? null
                : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (!enabled) {
            if (locationListener != null) {
                manager.removeUpdates(locationListener);
                locationListener = null;
            }
            return;
        }
        if (locationListener != null) {
            return;
        }
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliverLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        Location newest = null;
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                manager.requestLocationUpdates(provider, LOCATION_INTERVAL_MS, 0f, locationListener,
                        Looper.getMainLooper());
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            } catch (IllegalArgumentException e) {
                // no such provider on this device
            } catch (SecurityException e) {
                // location permission not granted
            }
        }
        if (newest != null) {
            final Location lastKnown = newest;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverLocation(lastKnown);
                }
            });
        }
    }

    private void deliverLocation(Location location) {
        if (locationListener != null && myLocationListener != null) {
            myLocationListener.onMyLocationChange(location);
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    /**
     * A long press on the map view: reported at the camera target.
     */
    boolean longClick() {
        if (longClickListener == null) {
            return false;
        }
        longClickListener.onMapLongClick(camera.target);
        return true;
    }

    // Not in Google's API: read-only views for tests to see what the map shows.

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    public List<Circle> getCircles() {
        return Collections.unmodifiableList(new ArrayList<Circle>(circles));
    }

    public List<Polygon> getPolygons() {
        return Collections.unmodifiableList(new ArrayList<Polygon>(polygons));
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<Polyline>(polylines));
    }
}
