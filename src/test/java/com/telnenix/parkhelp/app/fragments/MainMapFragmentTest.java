package com.telnenix.parkhelp.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.activities.AlarmActivity;
import com.telnenix.parkhelp.app.controllers.MiCocheController;
import com.telnenix.parkhelp.app.helpers.MarkersHelper;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.objects.User;
import com.telnenix.parkhelp.app.objects.ws.Cell;
import com.telnenix.parkhelp.app.objects.ws.MapData;
import com.telnenix.parkhelp.app.objects.ws.ShowGrid;
import com.telnenix.parkhelp.app.wrappers.APIConfigWrapper;
import com.telnenix.parkhelp.app.wrappers.MapDataWrapper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/** Madrid's cells in the stand-in service, by street; at zoom 16 the service answers within 640 m. */
@GraphicsMode(GraphicsMode.Mode.LEGACY) // iconOf reads what the cell icons were drawn from
public class MainMapFragmentTest extends MapTest {

    /** J6: camera moves bring cities, then cells and spaces with the settings' filters; a later move keeps what is still returned; a map opened again is painted anew. */
    @Test
    public void cameraMovesPaintMapDataAndSweepWhatIsGone() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_filtro_mapa_general_parquimetro", false)
                .putBoolean("pref_filtro_mapa_tipo_parking_discapacitados", true)
                .putBoolean("pref_filtro_mapa_tipo_parking_gratuitas", true).commit();
        openMap();
        moveTo(40.4168, -3.7038, 8);
        assertTrue(waitFor(() -> app.currentCityMarkers.size() == 1));
        assertEquals("Madrid", app.currentCityMarkers.get(0).marker.getTitle());

        moveTo(40.4195, -3.701, 16); // Gran Vía 2: with Gran Vía 1, Alcalá and Mayor 2 around
        Marker granVia1 = cellMarker(40.4203, -3.7075), alcala = cellMarker(40.4188, -3.696);
        Marker mayor2 = cellMarker(40.4165, -3.706);
        assertEquals("{OS=[Android], Version=[15], Lat=[40.4195], Lon=[-3.701], Zoom=[16], GetMtrs=[0], GetPkgs=[1], "
                + "SpcStatus=[0], SpcType=[2, 7], OnlyCell=[0]}",
                server.lastQuery("/ParkHelpWS/GetMapData").toString());
        assertTrue(waitFor(() -> app.currentCityMarkers.isEmpty() && app.currentSpaceMarkers.size() == 14));
        assertEquals("5", alcala.getTitle()); // free places of types 2 and 7: 5 of 8
        assertTrue(iconOf(alcala).endsWith("/marker_75"));
        assertEquals(List.of(60.0, 80.0, 90.0, 100.0), radii());
        assertEquals(18, gMap.getMarkers().size());

        moveTo(40.4158, -3.71, 16); // Mayor 1: Gran Vía 1 and Mayor 2 stay, Gran Vía 2 and Alcalá go
        Marker mayor1 = cellMarker(40.4158, -3.71);
        assertEquals(3, app.currentCellMarkers.size());
        assertTrue(gMap.getMarkers().containsAll(List.of(granVia1, mayor2, mayor1))); // the kept ones not redrawn
        assertFalse(gMap.getMarkers().contains(alcala));
        assertEquals(List.of(60.0, 70.0, 90.0), radii());
        assertEquals(3 + 6, gMap.getMarkers().size()); // Mayor 2's six places of types 2 and 7

        activity.menu_inicio.performClick(); // then "ver mapa" again: a new map, painted the same
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        openMap();
        moveTo(40.4158, -3.71, 16);
        assertTrue(waitFor(() -> gMap.getMarkers().size() == 3 + 6));
        assertEquals(List.of(60.0, 70.0, 90.0), radii());
    }

    /** Cell icon by % free: <25, <50, <75, <100, else marker_0; a batch keeps the cells it repeats and drops the rest with their circles. */
    @Test
    public void cellIconThresholdsAndSweep() throws Exception {
        openMap();
        MarkersHelper helper = new MarkersHelper(gMap, app, app);
        float[] percents = {0, 24.99f, 25, 49.99f, 50, 74.99f, 75, 99.99f, 100, 130};
        String[] icons = {"25", "25", "50", "50", "75", "75", "100", "100", "0", "0"};
        List<Cell> cells = new ArrayList<>();
        for (int i = 0; i < percents.length; i++) {
            Cell cell = new Cell();
            cell.latitude = 40 + i / 1000.0;
            cell.numeroDePlazas = String.valueOf(i);
            cell.radius = i % 2 * 50; // odd cells only have a circle
            cell.porcentajePlazas = percents[i];
            cells.add(cell);
        }
        helper.addCells(cells);
        for (int i = 0; i < percents.length; i++) {
            assertTrue(percents[i] + "%", iconOf(app.currentCellMarkers.get(i).marker).endsWith("/marker_" + icons[i]));
        }
        assertEquals(5, gMap.getCircles().size());

        List<Marker> kept = List.of(app.currentCellMarkers.get(1).marker, app.currentCellMarkers.get(2).marker);
        helper.addCells(cells.subList(1, 3));
        assertEquals(kept, gMap.getMarkers());
        assertEquals(List.of(50.0), radii());
        helper.addCells(new ArrayList<>());
        assertTrue(gMap.getMarkers().isEmpty() && gMap.getCircles().isEmpty() && app.currentCellMarkers.isEmpty());
    }

    /** J7: below the zoom threshold a tap zooms one whole level onto the cell; at the threshold it opens the cell detail. */
    @Test
    public void cellTapZoomsInBelowThresholdAndOpensDetailAtIt() {
        openMap();
        moveTo(40.4168, -3.7038, 14.6f);
        Marker granVia1 = cellMarker(40.4203, -3.7075);
        assertTrue(map.onMarkerClick(granVia1));
        assertEquals(15f, gMap.getCameraPosition().zoom, 0f);
        assertEquals(granVia1.getPosition(), gMap.getCameraPosition().target);
        assertNull(activity.getFragmentManager().findFragmentByTag("select_operation_cell_detail"));

        assertTrue(waitFor(() -> !app.currentSpaceMarkers.isEmpty())); // the zoom repainted the map
        assertTrue(map.onMarkerClick(cellMarker(40.4203, -3.7075)));
        dialog("select_operation_cell_detail");
    }

    /** J7: at the threshold a space marker is handled, an unknown marker toasts the error, the car marker opens AlarmActivity. */
    @Test
    public void spaceUnknownAndCarMarkerTaps() {
        openMap();
        moveTo(40.4165, -3.706, 15);
        assertTrue(waitFor(() -> !app.currentSpaceMarkers.isEmpty()));
        assertTrue(map.onMarkerClick(app.currentSpaceMarkers.get(0).marker));
        assertNull(ShadowToast.getTextOfLatestToast());

        assertFalse(map.onMarkerClick(gMap.addMarker(new MarkerOptions().position(new LatLng(40.4, -3.7)))));
        assertEquals(app.getString(R.string.error_obteniendo_informacion_de_la_celda), ShadowToast.getTextOfLatestToast());

        new MiCocheController(app, app).showCarMarker(gMap, new LatLng(40.4165, -3.706));
        assertFalse(map.onMarkerClick(User.carMarker));
        assertEquals(AlarmActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** J18: ShowGrid makes the service send the cells' grid squares; addGrids draws them and sweeps stale ones. */
    @Test
    public void debugGridIsServedAndDrawn() {
        openMap();
        AtomicReference<ShowGrid> shown = new AtomicReference<>();
        new APIConfigWrapper(app).ShowGrid(true, into(shown));
        assertTrue(waitFor(() -> shown.get() != null));
        assertEquals(1, shown.get().result);

        MarkersHelper helper = new MarkersHelper(gMap, app, app);
        helper.addGrids(mapData(40.4195, -3.701).gridList);
        List<Polygon> first = gMap.getPolygons();
        assertEquals(4, first.size());
        helper.addGrids(mapData(40.4158, -3.71).gridList);
        assertEquals(3, gMap.getPolygons().size());
        assertEquals(2, first.stream().filter(gMap.getPolygons()::contains).count());
    }

    /** What the marker's icon bitmap was drawn from (the stand-in keeps it in private fields). */
    private static String iconOf(Marker marker) throws Exception {
        Object o = marker;
        for (String name : new String[] {"options", "icon", "bitmap"}) {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            o = f.get(o);
        }
        return ShadowBitmap.visualize((Bitmap) o);
    }

    private List<Double> radii() {
        return gMap.getCircles().stream().map(Circle::getRadius).sorted().collect(Collectors.toList());
    }

    private MapData mapData(double lat, double lon) {
        AtomicReference<MapData> data = new AtomicReference<>();
        new MapDataWrapper(app).GetMapData(lat, lon, 16, into(data));
        assertTrue(waitFor(() -> data.get() != null));
        return data.get();
    }

    private static <T> ApiListener<T> into(AtomicReference<T> result) {
        return new ApiListener<T>() {
            @Override
            public void onResponse(T response) {
                result.set(response);
            }

            @Override
            public void onFailed(String message, Throwable reason) {
                fail(message);
            }
        };
    }
}
