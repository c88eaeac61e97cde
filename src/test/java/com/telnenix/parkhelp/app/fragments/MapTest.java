package com.telnenix.parkhelp.app.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.telnenix.parkhelp.app.AppTest;
import com.telnenix.parkhelp.app.ParkHelpApplication;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.activities.MainActivity;
import com.telnenix.parkhelp.app.controllers.CommunicationsController;
import com.telnenix.parkhelp.app.objects.MySearch;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The map as a user reaches it: Madrid chosen from the service's cities, MainActivity open with its summaries loaded, "ver mapa" in the drawer. */
public abstract class MapTest extends AppTest {

    protected ParkHelpApplication app;
    protected ActivityController<MainActivity> main;
    protected MainActivity activity;
    protected MainMapFragment map;
    protected GoogleMap gMap;

    @Before
    public void openMain() {
        app = (ParkHelpApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        CommunicationsController comms = new CommunicationsController(app, app);
        comms.getCitiesConfiguration(null);
        comms.getMaxZoomLevels();
        assertTrue(waitFor(() -> app.citiesConfiguration.size() > 0 && app.maxZoomThreshold == 15));
        app.user.currentCityConfiguration = app.citiesConfiguration.get(0);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The map as the drawer's "ver mapa" shows it, once resumed. */
    protected MainMapFragment openMap() {
        activity.menu_ver_mapa.performClick();
        assertTrue(waitFor(() -> app.mainMapFragment != null && app.mainMapFragment.isResumed()));
        map = app.mainMapFragment;
        gMap = map.getGoogleMap();
        return map;
    }

    /** Moves the camera as the app does; the map data arrives through the camera listener. */
    protected void moveTo(double lat, double lon, float zoom) {
        map.zoomInLocation(new LatLng(lat, lon), zoom);
    }

    /** The cell marker at these coordinates, waiting for it to be painted. */
    protected Marker cellMarker(double lat, double lon) {
        String key = lat + "#" + lon;
        assertTrue(waitFor(() -> app.currentCellMarkers.stream().anyMatch(k -> k.key.equals(key))));
        return app.currentCellMarkers.stream().filter(k -> k.key.equals(key)).findFirst().get().marker;
    }

    /** Opens the detail dialog of the cell at these coordinates by tapping its marker at zoom 15. */
    protected DialogFragment openCell(double lat, double lon) {
        openMap();
        moveTo(lat, lon, 15);
        map.onMarkerClick(cellMarker(lat, lon));
        return dialog("select_operation_cell_detail");
    }

    protected DialogFragment dialog(String tag) {
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, f != null && f.getDialog().isShowing());
        return f;
    }

    /** The buttons a cell detail dialog shows. */
    protected static List<Button> rows(DialogFragment cell) {
        ViewGroup layout = cell.getView().findViewById(R.id.main_layout);
        List<Button> rows = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            rows.add((Button) layout.getChildAt(i));
        }
        return rows;
    }

    protected static List<String> buttons(DialogFragment cell) {
        return rows(cell).stream().map(b -> b.getText().toString()).collect(Collectors.toList());
    }

    protected static void click(DialogFragment cell, String label) {
        rows(cell).get(buttons(cell).indexOf(label)).performClick();
    }

    /** The texts of these views, joined by "|". */
    protected static String text(DialogFragment f, int... ids) {
        return Arrays.stream(ids).mapToObj(id -> ((TextView) f.getView().findViewById(id)).getText().toString())
                .collect(Collectors.joining("|"));
    }

    /** A GPS fix from Android's LocationManager, waited for until the map fragment has it. */
    protected void fix(double lat, double lng) {
        simulateFix(LocationManager.GPS_PROVIDER, lat, lng);
        waitFor(() -> app.mainMapFragment.userLocation != null && app.mainMapFragment.userLocation.getLatitude() == lat);
    }

    /** Types the text in the map's search field and presses the keyboard's search key. */
    protected void search(String text) {
        app.mainMapFragment.search_criteria.setText(text);
        app.mainMapFragment.search_criteria.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    protected LatLng camera() {
        return app.mainMapFragment.getGoogleMap().getCameraPosition().target;
    }

    protected boolean cameraAt(double lat, double lng) {
        return Math.abs(camera().latitude - lat) < 1e-6 && Math.abs(camera().longitude - lng) < 1e-6;
    }

    /** "my searches" as "criteria count" pairs, in list order. */
    protected String mySearches() {
        StringBuilder out = new StringBuilder();
        for (MySearch s : app.mySearchesSortedList) {
            out.append(out.length() == 0 ? "" : ", ").append(s.criteria).append(' ').append(s.number_of_searches);
        }
        return out.toString();
    }
}
