package com.telnenix.parkhelp.app.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;

import com.google.android.gms.maps.model.LatLng;
import com.telnenix.parkhelp.app.AppTest;
import com.telnenix.parkhelp.app.ParkHelpApplication;
import com.telnenix.parkhelp.app.activities.MainActivity;
import com.telnenix.parkhelp.app.objects.MySearch;
import com.telnenix.parkhelp.app.objects.ws.CityConfiguration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Base of the map tests: Madrid is the current city and MainActivity runs on the stubs/ server. */
public abstract class MapTest extends AppTest {

    protected ParkHelpApplication app;
    protected ActivityController<MainActivity> main;

    @Before
    public void chooseMadrid() {
        app = (ParkHelpApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        CityConfiguration madrid = new CityConfiguration();
        madrid.id = 1;
        madrid.name = "Madrid";
        madrid.latitude = 40.4168;
        madrid.longitude = -3.7038;
        madrid.googleZoom = 15;
        app.user.currentCityConfiguration = madrid;
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The map as the drawer's "ver mapa" shows it, once resumed. */
    protected MainMapFragment openMap() {
        main.get().menu_ver_mapa.performClick();
        waitFor(() -> app.mainMapFragment != null && app.mainMapFragment.isResumed());
        return app.mainMapFragment;
    }

    /** A GPS fix from Android's LocationManager, waited for until the map fragment has it. */
    protected void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        waitFor(() -> app.mainMapFragment.userLocation != null && app.mainMapFragment.userLocation.getLatitude() == lat);
    }

    /** Types the text in the map's search field and presses the keyboard's search key. */
    protected void search(String text) {
        MainMapFragment map = app.mainMapFragment;
        map.search_criteria.setText(text);
        map.search_criteria.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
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
