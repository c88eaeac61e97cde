/*
 * Covers address search from the map's search field along two paths. With the device Geocoder
 * reported absent, web geocoding goes through the test server. With the DeviceGeocoder shadow, the
 * answers come from its static matches field. The static field outlives each test, so every test
 * using the shadow sets it before searching. Successful searches end in "my searches", which must
 * survive a reload from storage and stay ordered by use count.
 */
package com.telnenix.parkhelp.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;

import com.telnenix.parkhelp.app.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MainMapSearchTest extends MapTest {

    /** A device Geocoder answering getFromLocationName with the given matches (null: it fails). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * null makes getFromLocationName throw IOException, which leads to the web fallback; an
         * empty list means no match.
         */
        static List<Address> matches;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) throws IOException {
            if (matches == null) throw new IOException("geocoder service down");
            return matches;
        }
    }

    /**
     * Only coordinates are set, and they are all the search uses here.
     */
    private static Address address(double lat, double lng) {
        Address a = new Address(Locale.getDefault());
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    private String notFound() {
        return app.getString(R.string.no_se_ha_encontrado_la_direccion);
    }

    /** J10: no Geocoder on the device: web geocoding finds the street, the map zooms there, the search is kept. */
    @Test
    public void searchZoomsToAddressSavesItAndClears() {
        // Reporting no Geocoder forces the web geocoding path.
        ShadowGeocoder.setIsPresent(false);
        MainMapFragment map = openMap();

        search("Gran Vía");
        assertTrue(waitFor(() -> cameraAt(40.42, -3.705)));
        assertEquals(17f, map.getGoogleMap().getCameraPosition().zoom, 0f);
        assertEquals("Gran Vía 1", mySearches());
        // Empties the in-memory list so that recoverUserData must rebuild it from what was saved.
        app.mySearchesSortedList = new ArrayList<>();
        app.recoverUserData();
        assertEquals("Gran Vía 1", mySearches());

        // After a found address the search button turns into a cancel; clicking it clears the
        // field and turns it back.
        assertEquals("cancel", map.btn_search.getTag());
        map.btn_search.performClick();
        assertEquals("", map.search_criteria.getText().toString());
        assertEquals("search", map.btn_search.getTag());

        // An empty query is checked without waiting, so its not-found toast is shown
        // synchronously.
        search("");
        assertEquals(notFound(), ShadowToast.getTextOfLatestToast());
        search("Calle que no existe");
        assertTrue(waitFor(() -> notFound().equals(ShadowToast.getTextOfLatestToast())));
        // A failed search leaves the camera at the last found address.
        assertTrue(cameraAt(40.42, -3.705));
    }

    /** The device Geocoder's match closest to my location wins (the first without a fix); when it fails, web geocoding. */
    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void deviceGeocoderTakesClosestMatchElseFallsBack() {
        openMap();
        // With no fix yet, the first match wins.
        DeviceGeocoder.matches = Arrays.asList(address(40.416, -3.7085), address(39.4697, -0.373), address(41.393, 2.164));
        search("Calle Mayor");
        assertTrue(cameraAt(40.416, -3.7085));
        // The second match is about 0.007 degrees from this fix and the others are degrees away,
        // so it is closest.
        fix(39.47, -0.38);
        search("Calle Mayor");
        assertTrue(cameraAt(39.4697, -0.373));

        DeviceGeocoder.matches = new ArrayList<>();
        search("Calle Mayor");
        assertEquals(notFound(), ShadowToast.getTextOfLatestToast());

        DeviceGeocoder.matches = null;
        search("Paseo del Prado");
        assertTrue(waitFor(() -> cameraAt(40.414, -3.6925)));
        // The count of 3 includes the Calle Mayor search that found no match; the higher count
        // sorts first.
        assertEquals("Calle Mayor 3, Paseo del Prado 1", mySearches());
    }

    /** saveUserSearch: a repeated search moves up by its count; on a tie the latest search goes first. */
    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void mySearchesSortedByUseCount() {
        openMap();
        DeviceGeocoder.matches = Arrays.asList(address(40.42, -3.705));
        // B reaches 2 and leads; C and A tie at 1, and C goes first because it was searched later.
        for (String s : new String[]{"A", "B", "B", "C"}) search(s);
        assertEquals("B 2, C 1, A 1", mySearches());
        // A reaches 2, ties B, and moves ahead of it as the latest.
        search("A");
        assertEquals("A 2, B 2, C 1", mySearches());
        search("C");
        search("C");
        assertEquals("C 3, A 2, B 2", mySearches());
    }
}
