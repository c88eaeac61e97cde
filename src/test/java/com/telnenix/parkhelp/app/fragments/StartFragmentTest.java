/*
 * Tests MainActivity's start screen through the CityFlowTest helpers (selectCity, awaitStart,
 * tapRow, awaitAlert and the test server). With two space-type filter preferences on, the
 * GetSummary query must carry the city's parking ids and those two types. The listed rows hold
 * only those types plus parkings. Tapping a row swaps the content frame to MainMapFragment centred
 * on that summary, and a later pause and resume must not re-centre it. Two further tests leave the
 * screen before the answer arrives and start with the service stopped.
 */
package com.telnenix.parkhelp.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.telnenix.parkhelp.app.CityFlowTest;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.activities.MainActivity;
import com.telnenix.parkhelp.app.objects.ws.CityConfiguration;
import com.telnenix.parkhelp.app.objects.ws.Space;
import com.telnenix.parkhelp.app.objects.ws.Summary;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class StartFragmentTest extends CityFlowTest {

    /** J5: the start screen lists the service's summaries for the city's parkings and chosen space types; a tap centres the map there. */
    @Test
    public void startListsTheCitySummariesAndTapCentresTheMap() {
        // Written before the activity is built, since the SpcType values of the first query come
        // from these filters; commit writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_filtro_mapa_tipo_parking_taxis", true)
                .putBoolean("pref_filtro_mapa_tipo_parking_gratuitas", true).commit();
        CityConfiguration madrid = selectCity("Madrid");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = awaitStart(screen.get());
        ListView streets = main.findViewById(R.id.lv_streets);

        // Parameters map to value lists, so repeated PkgId values keep their order.
        Map<String, List<String>> asked = server.lastQuery("/ParkHelpWS/GetSummary");
        assertEquals(madrid.parkingList.stream().map(String::valueOf).collect(Collectors.toList()), asked.get("PkgId"));
        assertEquals(List.of("4", "7"), asked.get("SpcType"));
        // A TreeSet keeps distinct types only; the comparison with Set.of ignores order.
        Set<Integer> types = new TreeSet<>();
        for (int i = 0; i < streets.getCount(); i++) {
            types.add(((Summary) streets.getItemAtPosition(i)).type);
        }
        assertEquals(Set.of(4, 7, Space.IS_PARKING), types);

        int last = streets.getCount() - 1;
        Summary street = (Summary) streets.getItemAtPosition(last);
        // A null convertView makes the adapter inflate a fresh row to inspect.
        View row = streets.getAdapter().getView(last, null, streets);
        assertEquals(street.name, ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(String.valueOf(street.spaces), ((TextView) row.findViewById(R.id.number)).getText().toString());
        tapRow(streets, last);
        LatLng there = new LatLng(street.latitude, street.longitude);
        // The fragment switch and camera move are asynchronous; the target must equal the
        // summary's coordinates exactly.
        assertTrue(waitFor(() -> {
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            return shown instanceof MainMapFragment && there.equals(((MainMapFragment) shown).getGoogleMap().getCameraPosition().target);
        }));

        // moved on from the street, the map stays where the user left it when the screen returns
        MainMapFragment map = (MainMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        LatLng elsewhere = new LatLng(40.41, -3.69);
        map.zoomInLocation(elsewhere);
        // Resuming must keep the camera where zoomInLocation put it rather than going back to the
        // tapped street.
        screen.pause().resume();
        assertEquals(elsewhere, map.getGoogleMap().getCameraPosition().target);
    }

    /** J5: the start screen left before its summaries arrive (here for the map) takes their answer quietly. */
    @Test
    public void startLeftBeforeTheSummariesArrive() {
        selectCity("Madrid");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.menu_ver_mapa.performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The one-element array is a counter the lambda can change.
        int[] rounds = {0};
        // The counter only increments once the query has arrived, because && short-circuits. The
        // wait keeps polling for more than 20 rounds after that so the late answer reaches the
        // detached screen; the test passes if nothing throws.
        assertTrue(waitFor(() -> server.lastQuery("/ParkHelpWS/GetSummary") != null && ++rounds[0] > 20));
    }

    /** J5: the service failing, the start screen alerts. */
    @Test
    public void summaryErrorAlerts() {
        selectCity("Madrid");
        // Stopped before the activity is built, so the very first summary request fails.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.cant_connect_server_welcome_screen),
                shadowOf(awaitAlert()).getMessage().toString());
    }
}
