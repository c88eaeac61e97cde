/*
 * Drives the map's "guide me" flow through the MapTest helpers: a long-press opens an options
 * dialog, and choosing "guiame" asks the test directions server for a route from the GPS fix to
 * the camera target. The first test checks the drawn polyline's ends, the camera framing and the
 * panel swap. It also checks the navigator intent and that cancel restores the map. The second
 * covers a missing fix and a stopped server. The third calls the static polyline decoder directly,
 * with no map involved.
 */
package com.telnenix.parkhelp.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.tasks.DirectionsTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MainMapRouteTest extends MapTest {

    /** Long-press on the map, then "guiame" in the options dialog. */
    private void guideMeToCameraTarget(MainMapFragment map) {
        // The route's end is the camera target, so the route test waits for the camera before
        // calling this.
        map.getView().findViewById(R.id.map).performLongClick();
        // Commits the dialog fragment the long-press shows; without it findFragmentByTag can
        // return null and the next line throws.
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment options = (DialogFragment) activity.getFragmentManager().findFragmentByTag("select_operation_fragment");
        options.getView().findViewById(R.id.guiame).performClick();
    }

    /** J12: a route from my location to the long-pressed point is drawn and framed; navigator and cancel work. */
    @Test
    public void guideMeDrawsRouteOpensNavigatorAndCancels() {
        MainMapFragment map = openMap();
        fix(40.45, -3.75);
        GoogleMap gMap = map.getGoogleMap();
        // The route's last point is later checked against this starting camera target.
        waitFor(() -> cameraAt(40.4168, -3.7038));

        guideMeToCameraTarget(map);
        // The directions request runs asynchronously against the test server, so the polyline
        // appears only after a wait.
        assertTrue(waitFor(() -> gMap.getPolylines().size() == 1));
        List<LatLng> line = gMap.getPolylines().get(0).getPoints();
        assertEquals(new LatLng(40.45, -3.75), line.get(0));
        assertEquals(new LatLng(40.4168, -3.7038), line.get(line.size() - 1));
        // Framing centres on the midpoint of both ends: (40.45 + 40.4168) / 2 = 40.4334 and (-3.75
        // - 3.7038) / 2 = -3.7269, within cameraAt's 1e-6 tolerance.
        assertTrue(cameraAt((40.45 + 40.4168) / 2, (-3.75 - 3.7038) / 2));
        assertEquals(View.VISIBLE, map.linear_layout_navigation_options.getVisibility());
        assertEquals(View.GONE, map.linear_layout_buscador.getVisibility());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        map.btn_open_navigator.performClick();
        // The navigation URI carries only the destination, latitude before longitude.
        assertEquals("google.navigation:q=40.4168,-3.7038", shadowOf(activity).getNextStartedActivity().getDataString());

        map.btn_cancel_route.performClick();
        assertEquals(0, gMap.getPolylines().size());
        assertEquals(View.GONE, map.linear_layout_navigation_options.getVisibility());
        assertEquals(View.VISIBLE, map.linear_layout_buscador.getVisibility());
    }

    /** No fix yet: a toast and no request; directions service down: error toast, no line, loading dialog closed. */
    @Test
    public void guideMeErrors() {
        MainMapFragment map = openMap();
        // No fix() has run in this test, so the toast is checked at once with no wait.
        guideMeToCameraTarget(map);
        assertEquals(app.getString(R.string.error_no_ubicacion), ShadowToast.getTextOfLatestToast());

        fix(40.45, -3.75);
        // With the server stopped the request fails asynchronously; startsWith allows text after
        // the message.
        server.stop();
        guideMeToCameraTarget(map);
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.error_pidiendo_ruta))));
        assertEquals(0, map.getGoogleMap().getPolylines().size());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, map.linear_layout_buscador.getVisibility());
    }

    /** The example of the public encoded-polyline documentation, negative and multi-chunk values included. */
    @Test
    public void decodesEncodedPolyline() {
        // Three points come back, with negative longitudes.
        List<LatLng> points = DirectionsTask.decodePolyline("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        assertEquals(3, points.size());
        assertEquals(new LatLng(38.5, -120.2), points.get(0));
        assertEquals(new LatLng(40.7, -120.95), points.get(1));
        assertEquals(new LatLng(43.252, -126.453), points.get(2));
    }
}
